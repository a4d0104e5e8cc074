/*
 * Groups optional alphanumeric and numeric font families, either of which may be missing from the
 * JSON.
 */
package traffic.config

import kotlinx.serialization.Serializable

@Serializable
data class TrafficConfigSpecificFontsJsonEntity(
    val alphanumeric: SpecificFontFamilyJsonEntity? = null,
    val numeric: SpecificFontFamilyJsonEntity? = null
)
