/*
 * Groups the alphanumeric and numeric font families, and either one may be null.
 */
package app.journey.config

data class JourneyFonts(
    val alphanumeric: JourneyFontFamily?,
    val numeric: JourneyFontFamily?,
)
