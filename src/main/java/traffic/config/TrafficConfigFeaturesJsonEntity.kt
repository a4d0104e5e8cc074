/*
 * Wraps the optional feature settings read from the JSON key "traffic", which stay null when that
 * key is missing.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigFeaturesJsonEntity")
data class TrafficConfigFeaturesJsonEntity(
    @SerialName("traffic")
    val specificFeatures: TrafficConfigSpecificFeaturesJsonEntity? = null
)
