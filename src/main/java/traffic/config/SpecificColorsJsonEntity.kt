/*
 * Pairs a required primary color set with an optional secondary one for serialization; equality,
 * hash and string form are written by hand over both fields.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificColorsJsonEntity")
class SpecificColorsJsonEntity(
    val primary: TrafficConfigSpecificColorsLightDarkJsonEntity,
    val secondary: TrafficConfigSpecificColorsLightDarkJsonEntity? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecificColorsJsonEntity) return false

        if (primary != other.primary) return false
        if (secondary != other.secondary) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * primary.hashCode() + (secondary?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "TrafficConfigSpecificColorsJsonEntity(primary=$primary, secondary=$secondary)"
    }
}
