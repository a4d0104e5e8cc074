package fonts

/**
 * The two font families a module configures: one for text, one for figures.
 */
enum class FontFamily {
    ALPHANUMERIC,
    NUMERIC,
}
