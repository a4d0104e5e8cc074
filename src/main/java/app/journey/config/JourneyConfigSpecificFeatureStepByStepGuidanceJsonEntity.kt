/*
 * Reads whether step-by-step guidance is enabled, with a label string that defaults to empty.
 */
package app.journey.config

import kotlinx.serialization.Serializable

@Serializable
data class JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity(val enabled: Boolean, val launchButtonLabelRes: String = "")
