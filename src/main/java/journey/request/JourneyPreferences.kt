package journey.request

import app.journey.config.TravelerType

/**
 * Bundles the traveler's mode choices, traveler type and cycling speed.
 */
data class JourneyPreferences (
    val transportCategorySelections: List<TransportCategorySelection>,
    val travelerType: TravelerType,
    val cyclingSpeed: CyclingSpeed
)
