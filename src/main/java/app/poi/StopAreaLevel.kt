package app.poi

/** The detail levels of the stop area markers (zoom 13 to 14.5, 14.5 to 16, 16 and above); the map's zoom picks one. */
enum class StopAreaLevel {
    LEVEL_1, LEVEL_2, LEVEL_3,
}
