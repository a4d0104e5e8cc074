package app.domain

import org.joda.time.DateTime

/** The next journeys like a given one (same sections, modes and lines), at the server's time. */
data class NextJourneysDomain(val currentTime: DateTime, val journeys: List<RoadmapDomain>)
