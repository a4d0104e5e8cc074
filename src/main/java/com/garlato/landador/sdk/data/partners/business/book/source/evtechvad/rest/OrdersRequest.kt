/*
 * Groups contact info, delivery mode and payment mean; with no SerializedName, Gson uses property
 * names by default.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

data class OrdersRequest (
    var contactInfo: ContactInfo? = null,
    var deliveryMode: DeliveryMode? = null,
	var paymentMean: PaymentMean? = null
)
