package app.journey2

/** The state of a search field: empty, filled by a pick, cleared by the user, or the user's position. */
enum class LocationType { EMPTY, FILLED, CLEARED, MY_POSITION }
