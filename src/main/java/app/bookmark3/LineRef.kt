/*
 * Pairs an id with a lineId; toString labels the output Params.
 */
package app.bookmark3

data class LineRef(
    val id: String,
    val lineId: String,
) {
    override fun toString(): String = "Params(id=$id, lineId=$lineId)"
}
