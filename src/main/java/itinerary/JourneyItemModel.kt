package itinerary

import expert.SectionMode
import expert.SectionType

/** One section of a journey as the next-journeys search compares them: type, mode and line. */
data class JourneyItemModel(val type: SectionType?, val mode: SectionMode?, val lineId: String?)
