/*
 * Holds one offer as Gson parses it. It nests a Fare and a list of DeliveryMode entries. Every
 * field is nullable and defaults to null, so a missing JSON key leaves the field null instead of
 * failing the parse.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

/**
 * The JSON key idProduit maps to productId and typeOffer maps to type, so code must use the Kotlin
 * names.
 */
data class Offer (

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("idProduit")
    var productId: String? = null,

    @SerializedName("label")
    var label: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("saleable")
    var saleable: Boolean? = null,

    @SerializedName("maxQuantity")
    var maxQuantity: Int? = null,

    @SerializedName("displayOrder")
    var displayOrder: Int? = null,

    @SerializedName("fare")
    var fare: Fare? = null,

    @SerializedName("legalInfos")
    var legalInfos: String? = null,

    @SerializedName("deliveryModes")
    var deliveryModes: List<DeliveryMode>? = null,

    @SerializedName("availableInPrint")
    var availableInPrint: Boolean? = null,

    @SerializedName("publication")
    var publication: String? = null,

    @SerializedName("display")
    var display: Boolean? = null,

    @SerializedName("typeOffer")
    var type: String? = null
)
