package app.poi

/** State of a bike-sharing station or car park, as the stands status of the transit API gives it. */
enum class BikeStationStatus {
    OPEN,
    CLOSED,
    UNAVAILABLE,
    UNKNOWN
}
