package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/**
 * A journey of the transit app with the tickets it needs, as the UI hands it to a purchase.
 */
data class HermaasLandador(
    @SerializedName("journeys") var journeyList: List<HermaasJourney>? = null,
    @SerializedName("tickets") var ticketList: List<HermaasProduct>? = null
)

data class HermaasJourney(
    @SerializedName("departure_date_time") var departureDateTime: String? = null,
    @SerializedName("arrival_date_time") var arrivalDateTime: String? = null,
    @SerializedName("sections") var sectionList: List<HermaasSection>? = null
)
