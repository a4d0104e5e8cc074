package app.journey.config

/**
 * Represents a class of next departures.
 *
 * @property guidance the next departures for "guidance" screen
 * @property journeys the next departures for "journeys lists" screen
 * @property roadmap the next departures for "roadmap" screen
 */
data class JourneyNextDepartures(
    val guidance: JourneyNextDeparturesScreen?,
    val journeys: JourneyNextDeparturesScreen?,
    val roadmap: JourneyNextDeparturesScreen?
)
