/*
 * Carries one poi id as a use-case request; toString labels it Params.
 */
package app.travel

data class PoiIdParams(val poiId: String) {
	override fun toString(): String = "Params(poiId=$poiId)"
}
