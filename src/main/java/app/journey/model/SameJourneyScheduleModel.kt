/*
 * Pairs a next departure with an updated roadmap for that journey.
 */
package app.journey.model

data class SameJourneyScheduleModel(
    val nextDeparture: RoadmapNextDepartureModel,
    val updatedJourney: RoadmapModel
)
