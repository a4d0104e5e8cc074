package lookup

/** Something that holds values by key. */
interface ValueLookup
