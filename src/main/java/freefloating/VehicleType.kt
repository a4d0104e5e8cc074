package freefloating

/** Kind of a free-floating vehicle (or its station). */
enum class VehicleType {
    BIKE,
    SCOOTER,
    MOTORSCOOTER,
    STATION,
    CAR,
    OTHER
}
