/*
 * Carries the order reference; it stays null when the JSON has no referenceOrder key.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

data class OrdersResponse (
    @SerializedName("referenceOrder")
    var referenceOrder: String? = null
)
