package app.bookmark2

/** What a favorites page shows: its loader, its empty state or its list. */
enum class MapMode { LOADING, EMPTY, SHOW }
