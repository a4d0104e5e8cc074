/*
 * Wraps a single id string as a value: two instances are equal exactly when their ids are equal,
 * and hashCode follows the id.
 */
package app.bookmark3

class IdParams(val id: String) {
    override fun toString(): String = "Params(id=" + id + ")"

    override fun hashCode(): Int = id.hashCode()

    operator override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is IdParams) {
            return false
        }
        val params = other
        if (id != params.id) {
            return false
        } else return true
    }
}
