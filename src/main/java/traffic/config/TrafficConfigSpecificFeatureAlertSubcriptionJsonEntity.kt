/*
 * Carries the env and timezone strings, which have no defaults, so decoding fails if either is
 * absent.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificFeatureAlertSubcriptionJsonEntity")
data class TrafficConfigSpecificFeatureAlertSubcriptionJsonEntity(
    val env: String,
    val timezone: String
)
