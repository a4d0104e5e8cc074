package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/** An order sent to the booking back-end, and read back in the customer's orders. */
data class HermaasOrder(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("customer_id") var customerId: Int? = null,
    @SerializedName("ride") var ride: HermaasRide? = null,
    @SerializedName("details") var details: List<HermaasProduct>? = null,
    @SerializedName("currency") var currency: HermaasCurrency? = null,
    @SerializedName("landador") var landador: String? = null
)

data class HermaasRide(
    @SerializedName("from") var from: String? = null,
    @SerializedName("to") var to: String? = null,
    @SerializedName("datetime_departure") var datetimeDeparture: String? = null,
    @SerializedName("datetime_arrival") var datetimeArrival: String? = null,
    @SerializedName("passenger_count") var passengerCount: String? = null
)

/** The back-end's answer to an order: its id and the payment page. */
data class HermaasPurchasing(
    @SerializedName("order_id") var orderId: String? = null,
    @SerializedName("url") var url: String? = null
)

/** A price with its currency. */
data class HermaasPrice(
    @SerializedName("currency") var currency: HermaasCurrency = HermaasCurrency(),
    @SerializedName("value") var value: Float? = null
)

/** A ticket whose price is asked for. */
data class HermaasGetPrice(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("ticket_id") var ticketId: String? = null,
    @SerializedName("quantity") var quantity: Int? = null
)
