/*
 * Describes a font family as eight optional style slots, from light to bold italic; two-word
 * styles map to snake_case JSON keys, and any key missing from the input leaves that slot null.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFontFamilyJsonEntity")
data class BookmarkFontFamilyConfig(
    val light: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("light_italic") val lightItalic: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    val regular: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    val italic: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("semi_bold") val semiBold: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("semi_bold_italic") val semiBoldItalic: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    val bold: BookmarkConfigSpecificFontStyleJsonEntity? = null,
    @SerialName("bold_italic") val boldItalic: BookmarkConfigSpecificFontStyleJsonEntity? = null,
) {
    /**
     * Lists all eight slots in declaration order, labelled with the short part of the serial name
     * rather than the Kotlin class name.
     */
    override fun toString(): String =
        "BookmarkConfigSpecificFontFamilyJsonEntity(light=$light, lightItalic=$lightItalic, regular=$regular" +
            ", italic=$italic, semiBold=$semiBold, semiBoldItalic=$semiBoldItalic, bold=$bold, boldItalic=$boldItalic" +
            ")"
}
