/*
 * Wraps one id string; toString labels it Params, not FavoriteId.
 */
package app.bookmark3

data class FavoriteId(
    val id: String,
) {
    override fun toString(): String = "Params(id=$id)"
}
