/*
 * Gson model for a loading session id and payment URL, each null when missing from JSON.
 */
package com.garlato.landador.sdk.data.partners.core.base.ccm

import com.google.gson.annotations.SerializedName

data class CcmPurchasing(
    @SerializedName("loadingSessionId")
    var loadingSessionId: String? = null,
    @SerializedName("paymentURL")
    var paymentUrl: String? = null
)
