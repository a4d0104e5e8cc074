package model

/**
 * What a favorite bike station or car park shows of its availability: the percentage of bikes or
 * places left, the raw counts and the status the transit API gives.
 */
data class PoiAvailabilityDisplay(
    val percentage: Int,
    val availablePlaces: Int,
    val occupiedPlaces: Int,
    val availableBikes: Int,
    val status: String,
) {
    companion object {
        /** No availability known: the item shows none. */
        @JvmField
        val NONE = PoiAvailabilityDisplay(0, 0, 0, 0, "")
    }
}
