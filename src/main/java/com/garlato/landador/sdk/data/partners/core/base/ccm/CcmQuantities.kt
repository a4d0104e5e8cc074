/*
 * Gson model pairing an Id with a Quantite count; either stays null when absent.
 */
package com.garlato.landador.sdk.data.partners.core.base.ccm

import com.google.gson.annotations.SerializedName

data class CcmQuantities(
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Quantite")
    var quantity: Int? = null
)
