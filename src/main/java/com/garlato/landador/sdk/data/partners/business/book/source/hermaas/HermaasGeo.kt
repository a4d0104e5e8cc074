/*
 * Gson-mapped place data of the Hermaas partner: a ticket's departure and arrival, each with name,
 * coordinates, label and stop code, plus a named place and a typed link.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/** Departure and arrival of a ticket. */
data class HermaasGeoInfo(
    @SerializedName("departure") var departure: HermaasGeoInfoPlace? = null,
    @SerializedName("arrival") var arrival: HermaasGeoInfoPlace? = null
)

/**
 * Every property defaults to null, so a key missing from the JSON leaves it null. gtfsStopCode is
 * read from the key gtfs_stop_code.
 */
data class HermaasGeoInfoPlace(
    @SerializedName("name") var name: String? = null,
    @SerializedName("coord") var coord: HermaasCoord? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("gtfs_stop_code") var gtfsStopCode: String? = null
)

/** A place of a journey section. */
data class HermaasPlace(
    @SerializedName("name") var name: String? = null,
    @SerializedName("id") var id: String? = null
)

data class HermaasLink(
    @SerializedName("type") var type: String? = null,
    @SerializedName("id") var id: String? = null
)
