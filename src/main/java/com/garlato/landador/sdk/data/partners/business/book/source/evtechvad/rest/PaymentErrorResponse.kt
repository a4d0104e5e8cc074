/*
 * Reads the PaymentStatus list from the JSON key "array", or null when that key is absent.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

data class PaymentErrorResponse(
	@SerializedName("array")
    var paymentStatusList: List<PaymentStatus>? = null
)
