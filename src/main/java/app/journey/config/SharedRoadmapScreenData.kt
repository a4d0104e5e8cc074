package app.journey.config

/**
 * Bundles a journeys request and a selected journey model into one value.
 */
data class SharedRoadmapScreenData(
        val journeysRequest: JourneysRequest,
        val selectedJourney: SharedSelectedJourneyModel
)
