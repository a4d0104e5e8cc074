/*
 * Wraps the poi id that AddFavoritePoiUseCase hands to the repository.
 */
package app.favorites

data class PoiParams(val poiId: String) {
    override fun toString(): String = "Params(poiId=$poiId)"
}
