package app.domain

import org.joda.time.DateTime

/** The next passages of a route at a stop point, at the server's time. */
data class TerminusDomain(
    val currentTime: DateTime,
    val stopPointId: String,
    val directionId: String,
    val routeName: String,
    val passages: List<PassageDomain>,
    val routeId: String
)
