/*
 * Holds optional feature switches read from snake_case keys through SerialName, with the key
 * severity filling severities. An absent key takes its default: applicationPeriods is true,
 * filters and transportNetworks are false, and the rest are null.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigSpecificFeaturesJsonEntity(
    @SerialName("alert_subscription") val alertSubscription: TrafficConfigSpecificFeatureAlertSubcriptionJsonEntity? = null,
    @SerialName("application_periods") val applicationPeriods: Boolean = true,
    @SerialName("disruption_contributors") val disruptionContributors: List<String>? = null,
    val filters: Boolean = false,
    @SerialName("forbidden_networks") val forbiddenNetworks: List<String>? = null,
    @SerialName("severity") val severities: List<String>? = null,
    @SerialName("transport_networks") val transportNetworks: Boolean = false,
)
