/*
 * Pairs an alphanumeric and a numeric font family, and either one may be null.
 */
package traffic.config

data class TrafficFonts(
    val alphanumeric: TrafficFontFamily?,
    val numeric: TrafficFontFamily?,
)
