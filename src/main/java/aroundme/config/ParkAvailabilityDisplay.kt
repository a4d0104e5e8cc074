package aroundme.config

/** What a car park's availability shows beyond its free places: its places for reduced mobility. */
data class ParkAvailabilityDisplay(val prm: Boolean)
