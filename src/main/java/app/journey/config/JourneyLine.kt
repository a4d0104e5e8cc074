/*
 * Plain value tying a line code and icon to a commercial mode.
 */
package app.journey.config

data class JourneyLine(
    val code: String,
    val iconRes: Int,
    val commercialModeId: String,
    val commercialModeName: String,
)
