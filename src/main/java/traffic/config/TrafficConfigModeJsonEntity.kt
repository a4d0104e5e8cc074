/*
 * Decodes a mode: physical is required, while commercial may be absent.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigModeJsonEntity(
    val commercial: CommercialJsonEntity? = null,
    val physical: TrafficConfigPhysicalJsonEntity
)
