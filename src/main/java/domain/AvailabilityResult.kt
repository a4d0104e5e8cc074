package domain

/**
 * The availability of a bike station (stands) or a car park (places), as the transit API gives it.
 */
data class AvailabilityResult(
    val totalStands: Int,
    val availableBikes: Int,
    val totalPlaces: Int,
    val availablePlaces: Int,
    val occupiedPlaces: Int,
    val status: String,
)
