package app.poi

/** Kind of a point of interest on the map: bike-sharing station, car park or any other. */
enum class FilterCallback {
    BSS,
    CAR_PARK,
    OTHER
}
