/*
 * Data holder with an optional font resource for each of eight weight and style variants, each
 * null when its key is absent. Variants with several words use snake_case JSON keys such as
 * semi_bold_italic, and the fixed serial name keeps the serial form independent of the Kotlin
 * class name.
 */
package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificFontFamilyJsonEntity")
data class SpecificFontFamilyJsonEntity(
    val light: TrafficConfigSpecificFontResourceJsonEntity? = null,
    @SerialName("light_italic") val lightItalic: TrafficConfigSpecificFontResourceJsonEntity? = null,
    val regular: TrafficConfigSpecificFontResourceJsonEntity? = null,
    val italic: TrafficConfigSpecificFontResourceJsonEntity? = null,
    @SerialName("semi_bold") val semiBold: TrafficConfigSpecificFontResourceJsonEntity? = null,
    @SerialName("semi_bold_italic") val semiBoldItalic: TrafficConfigSpecificFontResourceJsonEntity? = null,
    val bold: TrafficConfigSpecificFontResourceJsonEntity? = null,
    @SerialName("bold_italic") val boldItalic: TrafficConfigSpecificFontResourceJsonEntity? = null
) {
    /**
     * Lists every variant, printing null for those not set.
     */
    override fun toString(): String =
        "TrafficConfigSpecificFontFamilyJsonEntity(light=$light, lightItalic=$lightItalic, regular=$regular, italic=$italic, semiBold=$semiBold, semiBoldItalic=$semiBoldItalic, bold=$bold, boldItalic=$boldItalic)"
}
