package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The journey configuration features.
 *
 * Field object used to enable/disable some features of journey component on client configuration.
 */
@Serializable
data class FeaturesJsonEntity(@SerialName("journey") val specificFeatures: JourneyConfigSpecificFeaturesJsonEntity? = null) {
  /**
   * Prints under the JourneyConfigFeaturesJsonEntity name. A missing specificFeatures key decodes
   * to null.
   */
  override fun toString(): String {
    return "JourneyConfigFeaturesJsonEntity(specificFeatures=$specificFeatures)"
  }
}
