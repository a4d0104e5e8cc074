package traffic.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name stays fixed wherever the class lives. Every weight is optional, so a weight
 * whose key is absent from the JSON decodes to null.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.core.TrafficConfigSpecificFontFamilyJsonEntity")
internal data class SpecificFontFamilyJsonEntity(
    val light: SpecificFontResourceJsonEntity? = null,
    @SerialName("light_italic") val lightItalic: SpecificFontResourceJsonEntity? = null,
    val regular: SpecificFontResourceJsonEntity? = null,
    val italic: SpecificFontResourceJsonEntity? = null,
    @SerialName("semi_bold") val semiBold: SpecificFontResourceJsonEntity? = null,
    @SerialName("semi_bold_italic") val semiBoldItalic: SpecificFontResourceJsonEntity? = null,
    val bold: SpecificFontResourceJsonEntity? = null,
    @SerialName("bold_italic") val boldItalic: SpecificFontResourceJsonEntity? = null
) {
    /**
     * Prints the serial-name prefix rather than the Kotlin class name.
     */
    override fun toString(): String =
        "TrafficConfigSpecificFontFamilyJsonEntity(light=$light, lightItalic=$lightItalic, regular=$regular, italic=$italic, semiBold=$semiBold, semiBoldItalic=$semiBoldItalic, bold=$bold, boldItalic=$boldItalic)"
}
