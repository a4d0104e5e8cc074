package aroundme.config

/** Font resources per weight of one family; 0 where the configuration gives none. */
data class AroundMeFontFamily(
    val light: Int,
    val lightItalic: Int,
    val regular: Int,
    val italic: Int,
    val semiBold: Int,
    val semiBoldItalic: Int,
    val bold: Int,
    val boldItalic: Int,
)

/** The configured alphanumeric and numeric font families; null where none is configured. */
data class AroundMeFontConfig(
    val alphanumeric: AroundMeFontFamily?,
    val numeric: AroundMeFontFamily?,
)
