package listing

/** A group of list items. */
class ItemGroup(val items: List<GroupItem>)

/** One item of an [ItemGroup] and the value it holds. */
class GroupItem(val value: Any?)
