/*
 * Gson model holding the paymentMeans JSON string, which stays null when the key is absent.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

internal data class PaymentMeansResponse(
        @SerializedName("paymentMeans")
        var paymentMeans: String? = null
)
