/*
 * Wraps a travel id and prints it as Params(travelId=...).
 */
package app.travel

data class TravelIdParams(val travelId: String) {
    override fun toString(): String = "Params(travelId=$travelId)"
}
