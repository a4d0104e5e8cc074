package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/**
 * HERMaaS
 *
 * Objet HERMaaS pour plus d'informations (voiture, n° de siège, description, ...)
 *
 */
data class HermaasTransportInfo(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("model")
    var model: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("seatNumber")
    var seatNumber: String? = null,

    @SerializedName("wagonNumber")
    var wagonNumber: String? = null,

    @SerializedName("classType")
    var classType: String? = null,
)
