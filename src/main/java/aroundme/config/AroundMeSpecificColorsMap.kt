/*
 * Map color pair for poi and transport, both defaulting to empty strings. Serialization is
 * delegated to AroundMeConfigSpecificColorsMapSerializer, which omits those empty defaults on
 * write and restores them on read.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable(with = AroundMeConfigSpecificColorsMapSerializer::class)
class AroundMeSpecificColorsMap(
    val poi: String = "",
    val transport: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeSpecificColorsMap) return false

        if (poi != other.poi) return false
        if (transport != other.transport) return false

        return true
    }

    override fun hashCode(): Int {
        // With both fields empty, the hash is 31 * 0 + 0 = 0.
        var result = poi.hashCode()
        result = 31 * result + transport.hashCode()
        return result
    }

    override fun toString(): String {
        return "AroundMeConfigSpecificColorsMapJsonEntity(" +
            "poi=$poi, " +
            "transport=$transport" +
            ")"
    }
}
