/*
 * Holds one journey as a value, with Joda DateTime start and end times, Int distances and
 * durations, and its sections, offers, price and tickets. Only the ids, times, lines, route, stop,
 * bike and ridesharing flags, offers, price and sections have no defaults; duration falls back to
 * -1.
 */
package app.domain

import org.joda.time.DateTime

/**
 * If unbookableTickets is left out, it gets the same list passed as tickets, so both properties
 * refer to one list.
 */
data class JourneyDomain(
        val bikeDuration: Int = 0,
        val bikeDistance: Int = 0,
        val carbon: Float = 0f,
        val carDistance: Int = 0,
        val disruptions: List<DisruptionDomain> = emptyList(),
        val duration: Int = -1,
        val endTime: DateTime,
        val firstLine: String,
        val firstRoute: String,
        val fromStopArea: StopDomain,
        val hasLowEmissionZoneOnPath: Boolean = false,
        val id: String,
        val isFromPrice: Boolean = false,
        val isBikeSpecific: Boolean,
        val isRidesharing: Boolean,
        val offers: ArrayList<RidesharingOfferDomain>,
        val price: PriceDomain,
        val sections: ArrayList<SectionDomain>,
        val startTime: DateTime,
        val status: String = "",
        val tags: List<String> = emptyList(),
        val tickets: List<TicketDomain> = emptyList(),
        val travelId: String,
        val type: String = "",
        val unbookableTickets: List<TicketDomain> = tickets,
        val walkingDistance: Int = 0,
        val walkingDuration: Int = 0
)
