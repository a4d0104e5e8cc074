/*
 * Wraps the optional specific fonts settings, which stay null when the JSON omits them.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigFontsJsonEntity(
    val specificFonts: TrafficConfigSpecificFontsJsonEntity? = null,
)
