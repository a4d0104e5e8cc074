/*
 * Gson model that pairs a currency's iso_code with its display sign; either one may be null.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

data class HermaasCurrency(
        @SerializedName("iso_code")
        var isoCode: String? = null,

        @SerializedName("sign")
        var sign: String? = null

)
