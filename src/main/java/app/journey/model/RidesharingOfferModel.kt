/*
 * Holds one ridesharing offer with its network, times, driver details, rating, free seats, price
 * and addresses; every field is required and non-null.
 */
package app.journey.model

import org.joda.time.DateTime

data class RidesharingOfferModel(
    val href: String,
    val network: String,
    val departureTime: DateTime,
    val arrivalTime: DateTime,
    val imageUrl: String,
    val driverAlias: String,
    val gender: String,
    val rating: Float,
    val ratingCount: Int,
    val availableSeats: Int,
    val price: PriceModel,
    val originAddress: String,
    val destinationAddress: String
)
