package app.journey.cache

import expert.Journey

/** A journey of a journeys response with the ids the app gives it (LandadorMapper.toJourneyResponse). */
data class JourneyEntity(val journeyId: String, val travelId: String, val journey: Journey)
