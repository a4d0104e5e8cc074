/*
 * Holds a journey search response, where requestDateTime is the only field without a default.
 */
package app.domain

/**
 * journeys and hasRealTimeRequested are var, so they can be reassigned after construction, and
 * requestTimestamp defaults to -1.
 */
data class JourneysResultDomain(
        val destination: String = "",
        val disruptions: List<DisruptionDomain> = emptyList(),
        var hasRealTimeRequested: Boolean = false,
        val id: String = "",
        val error: String = "",
        var journeys: List<JourneyDomain> = emptyList(),
        val links: List<LinkDomain> = emptyList(),
        val origin: String = "",
        val requestDateTime: String,
        val requestTimestamp: Long = -1L,
        val tickets: List<TicketDomain> = emptyList()
)
