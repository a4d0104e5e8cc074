package app.poi

/** The detail levels of the line paths (zoom 14 to 16, then 16 and above); the map's zoom picks one. */
enum class ZoomLevel {
    LEVEL_1, LEVEL_2,
}
