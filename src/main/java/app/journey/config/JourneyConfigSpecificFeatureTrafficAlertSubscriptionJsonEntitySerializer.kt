/*
 * Reads the traffic alert subscription setting from JSON, which is disabled unless "enabled" is
 * given.
 */
package app.journey.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "excluded_physical_modes" list may be absent or null, and its entries may also be null.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.journey.core.JourneyConfigSpecificFeatureTrafficAlertSubscriptionJsonEntity")
data class JourneyConfigSpecificFeatureTrafficAlertSubscriptionJsonEntity(
    val enabled: Boolean = false,
    @SerialName("excluded_physical_modes")
    val excludedPhysicalModes: List<String?>? = null
)
