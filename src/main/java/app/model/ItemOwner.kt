package app.model

/** The owner an item is attached to ([NamedItem.owner]); the item's callers name no members of it. */
interface ItemOwner
