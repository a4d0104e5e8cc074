/*
 * Gson reads a fare's price, currency and tva into this nullable holder.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

data class Fare (
    @SerializedName("price")
    var price: Float? = null,

    @SerializedName("currency")
    var currency: String? = null,

    @SerializedName("tva")
    var tva: Float? = null

)
