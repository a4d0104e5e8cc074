package app.poi

/** The detail levels of the free-floating vehicle markers (zoom 17.5 to 18.5, then above); the map's zoom picks one. */
enum class FreeFloatingLevel {
    LEVEL_1, LEVEL_2,
}
