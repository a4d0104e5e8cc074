/*
 * Holds one payment option's label, type and displayOrder, all nullable; OrdersRequest carries the
 * same type in paymentMean.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

data class PaymentMean (
    @SerializedName("label")
    var label: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("displayOrder")
    var displayOrder: Int? = null
)
