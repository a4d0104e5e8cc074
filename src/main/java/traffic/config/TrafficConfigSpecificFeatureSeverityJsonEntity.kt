/*
 * Describes one feature severity read from JSON. name_res, color and selected must be present,
 * while icon_res and effects may be absent, in which case they stay null.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificFeatureSeverityJsonEntity")
data class TrafficConfigSpecificFeatureSeverityJsonEntity(
    @SerialName("icon_res") val iconRes: String? = null,
    @SerialName("name_res") val nameRes: String,
    val color: String,
    val effects: List<String>? = null,
    val selected: Boolean,
)
