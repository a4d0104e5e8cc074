package com.belsavik.justride.sdk.ui.features.universalticket.details.trip

/** The trip of a ticket as the ticket details show it: product, strapline, price and route. */
internal class Trip(
  val productDisplayName: String,
  val compositeProductDisplayName: String?,
  val ticketStrapline: String?,
  val formattedPrice: String?,
  val originName: String?,
  val originZoneId: String?,
  val destinationName: String?,
  val destinationZoneId: String?,
)
