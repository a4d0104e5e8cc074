/*
 * Immutable summary of one journey, holding its endpoints as names and LatLng, times, Int
 * durations and distances, Float carbon figures, price, tags and tickets.
 */
package app.domain

import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

/**
 * offer is the only nullable field; the ArrayList fields are mutable, and copy() shares them
 * rather than cloning.
 */
data class RoadmapDomain(
    val arrivalTime: DateTime,
    val bikeDuration: Int,
    val bikeDistance: Int,
    val carCarbon: Float,
    val carDistance: Int,
    val departureTime: DateTime,
    val destination: String,
    val destinationCoords: LatLng,
    val disruptions: ArrayList<DisruptionDomain>,
    val journeyCarbon: Float,
    val links: ArrayList<LinkDomain>,
    val notes: ArrayList<NoteDomain>,
    val offer: RidesharingOfferDomain?,
    val origin: String,
    val originCoords: LatLng,
    val price: PriceDomain,
    val sections: ArrayList<SectionDomain>,
    val tags: List<String>,
    val tickets: ArrayList<TicketDomain>,
    val travelDuration: Int,
    val walkingDuration: Int,
    val walkingDistance: Int
)
