package app.journey.config

/** Where a car journey parks. */
enum class ParkMode { NONE, ON_STREET, PARK_AND_RIDE }
