/*
 * Holds transport category flags, traveler type and cycling speed together.
 */
package journey.request

import app.journey.config.ConfigStyle

data class JourneyPreferences (
    val transportCategorySelections: List<Boolean>,
    val travelerType: ConfigStyle,
    val cyclingSpeed: CyclingSpeed
)
