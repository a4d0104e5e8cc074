package kmread

/** The key of a value held by a lookup. */
interface LookupKey
