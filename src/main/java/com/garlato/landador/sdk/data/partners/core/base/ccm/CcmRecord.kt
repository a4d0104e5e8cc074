/*
 * Gson model holding one raw string under "raw", null when absent.
 */
package com.garlato.landador.sdk.data.partners.core.base.ccm

import com.google.gson.annotations.SerializedName

data class CcmRecord(
    @SerializedName("raw")
    var rawHexString: String? = null
)
