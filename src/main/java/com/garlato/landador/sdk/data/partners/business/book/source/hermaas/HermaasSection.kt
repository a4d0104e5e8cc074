package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/**
 * HERMaaS
 *
 * Objet HERMaaS représentant un segment de trajet
 *
 */
data class HermaasSection(
    @SerializedName("from")
    var from: HermaasPlace? = null,

    @SerializedName("to")
    var to: HermaasPlace? = null,

    @SerializedName("arrival_date_time")
    var arrivalDateTime: String? = null,

    @SerializedName("departure_date_time")
    var departureDateTime: String? = null,

    @SerializedName("links")
    var links: List<HermaasLink>? = null
)
