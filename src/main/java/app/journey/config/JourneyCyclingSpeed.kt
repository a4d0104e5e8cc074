package app.journey.config

/**
 * Class that stores cycling speed.
 * @property enabled             Should this feature be used.
 * @property bike                Speed for bikes.
 * @property bss                 Speed for bike sharing transportation.
 */
class JourneyCyclingSpeed (
    val enabled: Boolean,
    val bike: JourneyBikeSpeed?,
    val bss: JourneyBikeSpeed?
) {
    /**
     * Compares all three properties; any change here must be mirrored in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JourneyCyclingSpeed) return false
        if (enabled != other.enabled) return false
        if (bike != other.bike) return false
        if (bss != other.bss) return false
        return true
    }

    /**
     * A null bike or bss contributes 0. Each step multiplies by 31, then adds the next field.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + (bike?.hashCode() ?: 0)
        result = 31 * result + (bss?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JourneyCyclingSpeed(enabled=$enabled, bike=$bike, bss=$bss)"
    }


}
