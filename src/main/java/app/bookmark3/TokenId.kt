/*
 * Wraps one id string; toString labels it Params, not TokenId.
 */
package app.bookmark3

data class TokenId(
    val id: String,
) {
    override fun toString(): String = "Params(id=$id)"
}
