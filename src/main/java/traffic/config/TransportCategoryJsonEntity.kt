/*
 * Describes one transport category as read from JSON; equality, hash and string form are written
 * by hand over all five fields.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * modules, nameRes and the key selected are required, so decoding fails without them; iconRes and
 * modes may be absent and then take their defaults.
 */
@Serializable
class TransportCategoryJsonEntity(
    val modules: List<String>,
    val iconRes: String = "",
    val nameRes: String,
    @SerialName("selected") val isSelected: Boolean,
    val modes: List<String>? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransportCategoryJsonEntity) return false

        if (modules != other.modules) return false
        if (iconRes != other.iconRes) return false
        if (nameRes != other.nameRes) return false
        if (isSelected != other.isSelected) return false
        if (modes != other.modes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modules.hashCode()
        result = 31 * result + iconRes.hashCode()
        result = 31 * result + nameRes.hashCode()
        result = 31 * result + isSelected.hashCode()
        // A null modes contributes 0 to the hash.
        result = 31 * result + (modes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrafficConfigTransportCategoryJsonEntity(" +
                "modules=$modules, " +
                "iconRes=$iconRes, " +
                "nameRes=$nameRes, " +
                "isSelected=$isSelected, " +
                "modes=$modes" +
                ")"
    }
}
