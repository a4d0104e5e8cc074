package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/**
 * HERMaaS
 *
 * Objet HERMaaS qui contient les infos du billet à l'intérieur
 *
 */
data class HermaasTicket(
    @SerializedName("image")
    var image: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("data")
    var data: HermaasTicketData? = null
)
