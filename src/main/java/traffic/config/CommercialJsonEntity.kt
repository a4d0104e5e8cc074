/*
 * Holds a serializable id and name pair; equality, hash and string form are written by hand over
 * both fields, as a data class would derive them.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
class CommercialJsonEntity(
    val id: String,
    val name: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommercialJsonEntity) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * id.hashCode() + name.hashCode()
    }

    override fun toString(): String {
        return "TrafficConfigCommercialJsonEntity(id=$id, name=$name)"
    }
}
