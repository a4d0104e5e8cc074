/*
 * Gson model reading the JSON code field as a nullable Int.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

data class PaymentStatus(
        @SerializedName("code")
        var code: Int? = null
)
