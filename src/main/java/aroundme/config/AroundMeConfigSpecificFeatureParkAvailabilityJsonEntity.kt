/*
 * JSON form of park availability: a required frequency and a display that reads as null when
 * absent.
 */
package aroundme.config

import kotlinx.serialization.Serializable

@Serializable
data class AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity(
    val frequency: Int,
    val display: AroundMeParkAvailabilityDisplay? = null
) {
    companion object
}
