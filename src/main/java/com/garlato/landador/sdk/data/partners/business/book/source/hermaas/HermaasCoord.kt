/*
 * Gson model for a latitude and longitude pair, both kept as nullable strings rather than numbers.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

data class HermaasCoord(
        @SerializedName("lat")
        var lat: String? = null,
        @SerializedName("lon")
        var lon: String? = null
)
