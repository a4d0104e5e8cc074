package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/**
 * HERMaaS
 *
 * Objet HERMaaS qui contient les infos du ticket
 *
 */
data class HermaasTicketData(
    @SerializedName("id") var id: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("driverInfo")
    var driverInfo: HermaasDriverInfo? = null,

    @SerializedName("transportInfo")
    var transportInfo: HermaasTransportInfo? = null,

    @SerializedName("typeOffer")
    var typeOffer: String? = null,
)
