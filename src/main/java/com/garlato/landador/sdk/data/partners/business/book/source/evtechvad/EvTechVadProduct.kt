/*
 * Gson model of a product offer, with HTML-stripped text fields and price, currency and VAT read
 * from its nested fare. The text getters return an empty string in place of null. VAT is derived
 * from a tax-inclusive price and a percentage rate.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad

import com.google.gson.annotations.SerializedName
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.Fare
import com.garlato.landador.sdk.engine.toolbox.extension.withoutHtmlTags

data class EvTechVadProduct(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName("idProduit")
        var productId: String? = null,

        @SerializedName("label")
        var title: String? = null,

        @SerializedName("fare")
        var fare: Fare? = null,

        @SerializedName("maxQuantity")
        var maxQuantity: Int? = null,

        @SerializedName("typeOffer")
        var type: String? = null,

        @SerializedName("saleable")
        var isSaleable: Boolean? = null,

        @SerializedName("displayOrder")
        var displayOrder: Int? = null,

        @SerializedName("displayOffer")
        var isDisplayOffer: Boolean = true,

        @SerializedName("mandatoryAccount")
        var isMandatoryAccount: Boolean = false
) {
    /**
     * Each read strips HTML tags and turns null into an empty string, so callers never get null
     * despite the nullable type.
     */
    @SerializedName("legalInfos")
    var legalInfos: String? = null
        get() {
            return field?.withoutHtmlTags() ?: ""
        }

    @SerializedName("description")
    var shortDescription: String? = null
        get() {
            return field?.withoutHtmlTags() ?: ""
        }

    val price: Float?
        get() = fare?.price

    /**
     * This gives the same result as fare?.currency: null when there is no fare or no currency.
     */
    val currency: String?
        get() = if (fare?.currency != null) fare?.currency else null

    val vatRate: Float?
        get() = fare?.tva

    val vat: Float?
        get() {
            // The price is treated as tax-inclusive. A price of 12 at rate 20 gives 12 − 12/1.2 =
            // 2.
            return if (price != null && vatRate != null) {
                price!! - (price!! / (1 + vatRate!! / 100))
            } else {
                null
            }
        }
}
