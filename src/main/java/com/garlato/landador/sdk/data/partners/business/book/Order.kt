package com.garlato.landador.sdk.data.partners.business.book

/**
 * A past order with its ride and the tickets bought.
 */
data class Order(
    var id: Int? = null,
    var from: String? = null,
    var to: String? = null,
    var datetimeDeparture: String? = null,
    var datetimeArrival: String? = null,
    var landadorResponse: String? = null,
    var ticketList: List<PurchasedTicket>? = null
)

/**
 * A ticket of an order, with its transport and driver details when the supplier gives them.
 */
data class PurchasedTicket(
    var id: String? = null,
    var productId: Int? = null,
    var reservationNumber: String? = null,
    var image: String? = null,
    var status: String? = null,
    var driverName: String? = null,
    var driverPhone: String? = null,
    var transportModel: String? = null,
    var transportDescription: String? = null,
    var transportSeatNumber: String? = null,
    var transportWagonNumber: String? = null,
    var transportClassType: String? = null,
    var typeOffer: String? = null
)

