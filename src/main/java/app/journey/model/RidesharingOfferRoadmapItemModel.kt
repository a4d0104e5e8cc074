package app.journey.model

import org.joda.time.DateTime

// 6 is the roadmap item type of this model
data class RidesharingOfferRoadmapItemModel (
    val departureTime: DateTime,
    val arrivalTime: DateTime,
    val network: String,
    val imageUrl: String,
    val driverAlias: String,
    val gender: String,
    val rating: Float,
    val ratingCount: Int,
    val departure: String,
    val arrival: String,
    val availableSeats: Int,
    val price: PriceModel,
    val ridesharingHref: String
) : RoadmapItem(6)
