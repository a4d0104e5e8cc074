package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest

import com.google.gson.annotations.SerializedName

/** Answer to a basket creation. */
data class CreateBasketResponse(
    @SerializedName("id") var id: String? = null
)

/** A line added to the remote basket. */
data class AddItemInBasketRequest(
    @SerializedName("offer") var offer: Offer? = null,
    @SerializedName("quantity") var quantity: Int? = null
)

/** The buyer of an order. */
data class ContactInfo(
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("emailConfirmation") var emailConfirmation: String? = null
)

/** How the bought tickets are delivered. */
data class DeliveryMode(
    @SerializedName("type") var type: String? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("delay") var delay: String? = null,
    @SerializedName("rate") var rate: Int? = null,
    @SerializedName("tva") var tva: Int? = null,
    @SerializedName("displayOrder") var displayOrder: Int? = null,
    @SerializedName("active") var active: Boolean? = null,
    @SerializedName("productCode") var productCode: String? = null
)

/** One error of the booking back-end. */
data class EvTechVadErrorResponse(
    @SerializedName("code") var code: Int? = null,
    @SerializedName("message") var message: String? = null
)

/** The errors the booking back-end answers with, as a JSON array. */
class EvTechVadErrorResponseArray : ArrayList<EvTechVadErrorResponse>()
