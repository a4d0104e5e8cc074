package app.poi

/** The detail levels of the stop point markers (zoom 15 to 16, 16 to 17, 17 and above); the map's zoom picks one. */
enum class StopPointLevel {
    LEVEL_1, LEVEL_2, LEVEL_3,
}
