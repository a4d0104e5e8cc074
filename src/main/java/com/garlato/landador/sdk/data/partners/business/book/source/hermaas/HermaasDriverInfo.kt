/*
 * Gson model for driver details: id, name and phone, each a nullable string that defaults to null.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

data class HermaasDriverInfo(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("phone")
        var phone: String? = null
)
