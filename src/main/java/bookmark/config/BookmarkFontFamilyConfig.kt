package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the class name in descriptors. Every field defaults to null, so absent
 * keys decode to null.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFontFamilyJsonEntity")
data class BookmarkFontFamilyConfig(
    @Serializable(with = BookmarkFontValueSerializer::class) val light: BookmarkFontValue? = null,
    @SerialName("light_italic") @Serializable(with = BookmarkFontValueSerializer::class)val lightItalic: BookmarkFontValue? = null,
    @Serializable(with = BookmarkFontValueSerializer::class) val regular: BookmarkFontValue? = null,
    @Serializable(with = BookmarkFontValueSerializer::class) val italic: BookmarkFontValue? = null,
    @SerialName("semi_bold") @Serializable(with = BookmarkFontValueSerializer::class)val semiBold: BookmarkFontValue? = null,
    @SerialName("semi_bold_italic") @Serializable(with = BookmarkFontValueSerializer::class)val semiBoldItalic: BookmarkFontValue? = null,
    @Serializable(with = BookmarkFontValueSerializer::class) val bold: BookmarkFontValue? = null,
    @SerialName("bold_italic") @Serializable(with = BookmarkFontValueSerializer::class)val boldItalic: BookmarkFontValue? = null,
) {
    override fun toString(): String =
        "BookmarkConfigSpecificFontFamilyJsonEntity(light=$light, lightItalic=$lightItalic, regular=$regular" +
            ", italic=$italic, semiBold=$semiBold, semiBoldItalic=$semiBoldItalic, bold=$bold, boldItalic=$boldItalic" +
            ")"
}
