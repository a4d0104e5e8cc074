/*
 * Serializable color set where primary is required, secondary and tertiary default to empty
 * strings, and the optional map colors are decoded through the custom map serializer. Instances
 * compare and hash by all four values.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable
class AroundMeSpecificColors(
    val primary: String,
    val secondary: String = "",
    val tertiary: String = "",
    val map: AroundMeSpecificColorsMap? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeSpecificColors) return false

        if (primary != other.primary) return false
        if (secondary != other.secondary) return false
        if (tertiary != other.tertiary) return false
        if (map != other.map) return false

        return true
    }

    override fun hashCode(): Int {
        var result = primary.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + tertiary.hashCode()
        // A null map and a map holding two empty strings both add 0, because "".hashCode() is 0,
        // yet equals tells them apart.
        result = 31 * result + (map?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AroundMeConfigSpecificColorsJsonEntity(" +
            "primary=$primary, " +
            "secondary=$secondary, " +
            "tertiary=$tertiary, " +
            "map=$map" +
            ")"
    }
}
