/*
 * Decodes a single required fontRes string under its property-name key.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigSpecificFontResourceJsonEntity(
    val fontRes: String
)
