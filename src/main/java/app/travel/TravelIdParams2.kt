/*
 * Carries one travel id as a request for DeleteJourneyUseCase; toString labels it Params.
 */
package app.travel

data class TravelIdParams2(val travelId: String) {
	override fun toString(): String = "Params(travelId=$travelId)"
}
