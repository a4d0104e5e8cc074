/*
 * Wraps a single id and prints it as Params(id=...).
 */
package app.travel

data class IdParams(val id: String) {
    override fun toString(): String = "Params(id=$id)"
}
