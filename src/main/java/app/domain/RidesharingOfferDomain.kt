/*
 * Immutable rideshare offer: seat count, departure and arrival times, origin and destination
 * addresses, driver alias, gender, links, network, a PriceDomain price, and a Float rating with
 * its count.
 */
package app.domain

import org.joda.time.DateTime

data class RidesharingOfferDomain(
    val availableSeats: Int,
    val departureDateTime: DateTime,
    val arrivalDateTime: DateTime,
    val destinationAddress: String,
    val driverAlias: String,
    val gender : String,
    val href: String,
    val imageUrl: String,
    val network: String,
    val originAddress: String,
    val price: PriceDomain,
    val rating: Float,
    val ratingCount: Int
)
