/*
 * Plain value pairing an icon id with a commercial mode id and name.
 */
package app.journey.config

data class JourneyMode(
    val iconRes: Int,
    val commercialModeId: String,
    val commercialModeName: String,
)
