package app.domain

/** Where a car park of a section stands: indoor, outdoor, or not told. */
enum class CarParkingType { UNKNOWN, INDOOR, OUTDOOR }
