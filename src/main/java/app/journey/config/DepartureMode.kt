package app.journey.config

/** Whether the time of a journey request is a departure or an arrival time. */
enum class DepartureMode { DEPARTURE, ARRIVAL }
