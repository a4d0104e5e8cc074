package aroundme.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The font families to use into AroundMe UI
 *
 * @property light The light font style to use
 * @property lightItalic The light italic font style to use
 * @property regular The regular font style to use
 * @property italic The italic font style to use
 * @property semiBold The semi bold font style to use
 * @property semiBoldItalic The semi bold italic font style to use
 * @property bold The bold font style to use
 * @property boldItalic The bold italic font style to use
 */
@Serializable
data class AroundMeConfigSpecificFontFamilyJsonEntity(
    val light: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    @SerialName(value = "light_italic")
    val lightItalic: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    val regular: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    val italic: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    @SerialName(value = "semi_bold")
    val semiBold: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    @SerialName(value = "semi_bold_italic")
    val semiBoldItalic: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    val bold: AroundMeConfigSpecificFontStyleJsonEntity? = null,
    @SerialName(value = "bold_italic")
    val boldItalic: AroundMeConfigSpecificFontStyleJsonEntity? = null,
) {
    /**
     * Each style is optional and null when its key is absent. Multi-word keys are read as
     * snake_case (light_italic, semi_bold…), and the serialization plugin adds serializer() to
     * this companion.
     */
    internal companion object
}
