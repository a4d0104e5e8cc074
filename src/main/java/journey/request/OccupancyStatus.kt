package journey.request

/** State of a bike-sharing station or car park as the `pois` answer gives it. */
enum class OccupancyStatus { OPEN, CLOSED, UNAVAILABLE, UNKNOWN }
