package theme

/** Occupancy level of a vehicle, as the transit API names it (NONE when it gives none). */
enum class ColorScheme {
    MANY_SEATS_AVAILABLE,
    FEW_SEATS_AVAILABLE,
    STANDING_ROOM_ONLY,
    CRUSHED_STANDING_ROOM_ONLY,
    FULL,
    NONE
}
