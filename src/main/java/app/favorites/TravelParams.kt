/*
 * Wraps the travel id that AddFavoriteTravelUseCase passes to deleteTravelBookmarks.
 */
package app.favorites

data class TravelParams(val travelId: String) {
    override fun toString(): String = "Params(travelId=$travelId)"
}
