/*
 * Optional display flag for park availability, decoded by kotlinx.serialization with null when prm
 * is absent. Equality treats null as its own value, and null hashes to 0.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable
class AroundMeParkAvailabilityDisplay(
    val prm: Boolean? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeParkAvailabilityDisplay) return false

        if (prm != other.prm) return false

        return true
    }

    override fun hashCode(): Int {
        return prm?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AroundMeConfigSpecificFeaturesParkAvailabilityDisplayJsonEntity(" +
            "prm=$prm" +
            ")"
    }
}
