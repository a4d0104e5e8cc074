package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.google.gson.annotations.SerializedName

/**
 * A product of the booking back-end: an offer, an order line or a priced ticket.
 */
data class HermaasProduct(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("category_name") var categoryName: String? = null,
    @SerializedName("description_short") var descriptionShort: String? = null,
    @SerializedName("description_long") var descriptionLong: String? = null,
    @SerializedName("legal_term") var legalTerm: String? = null,
    @SerializedName("price") var price: Float? = null,
    @SerializedName("vat_price") var vatPrice: Float? = null,
    @SerializedName("vat") var vat: Float? = null,
    @SerializedName("currency") var currency: HermaasCurrency? = null,
    @SerializedName("features") var features: HermaasFeatures? = null,
    @SerializedName("quantity") var quantity: Int? = null,
    @SerializedName("ticket_id") var ticketId: String? = null,
    @SerializedName("supplier_data") var supplierData: HermaasSupplierData? = null,
    @SerializedName("geo_info") var geoInfo: HermaasGeoInfo? = null,
    @SerializedName("ticket") var ticket: HermaasTicket? = null
)
