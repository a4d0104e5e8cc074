package mapper

import app.domain.JourneyDomain
import app.domain.RoadmapDomain
import app.journey.mapper.JourneyMapper
import app.journey.model.RoadmapModel

/**
 * The roadmap of one journey of a journeys answer (the same-journey refresh's next departures):
 * the journey as the roadmap's domain, mapped as the roadmap screen maps it. Origin and
 * destination are its first and last sections' places; the answer carries no car carbon, links
 * or notes of its own.
 */
fun toJourney(journey: JourneyDomain): RoadmapModel {
    val from = journey.sections.first().from
    val to = journey.sections.last().to
    return JourneyMapper.toJourney(RoadmapDomain(journey.endTime, journey.bikeDuration, journey.bikeDistance, 0f, journey.carDistance,
        journey.startTime, to.name, JourneyMapper.toLatLng(to), ArrayList(journey.disruptions), journey.carbon, ArrayList(), ArrayList(),
        journey.offers.firstOrNull(), from.name, JourneyMapper.toLatLng(from), journey.price, journey.sections, journey.tags,
        ArrayList(journey.tickets), journey.duration, journey.walkingDuration, journey.walkingDistance))
}
