package fonts

/**
 * The weights each configured font family gives a font resource for.
 */
enum class FontWeight {
    LIGHT,
    LIGHT_ITALIC,
    REGULAR,
    ITALIC,
    SEMI_BOLD,
    SEMI_BOLD_ITALIC,
    BOLD,
    BOLD_ITALIC,
}
