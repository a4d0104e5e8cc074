/*
 * Gson model of a sale result. It holds a transaction id, error code, end marker, date, status,
 * card details, message, amount and a list of CcmPurchasedProduct. Gson fills the two private
 * fields by reflection, but other classes cannot read them. Status turns the JSON status text into
 * an enum, and any spelling not listed leaves status null.
 */
package com.garlato.landador.sdk.data.partners.core.base.ccm

import com.google.gson.annotations.SerializedName

data class CcmReceipt(
    @SerializedName("IdTransaction")
    var transactionId: String? = null,
    @SerializedName("CodeErreur")
    var errorCode: String? = null,
    @SerializedName("FinTransaction")
    private var transactionEnd: String? = null,
    @SerializedName("DateVente")
    var purchaseDate: String? = null,
    @SerializedName("Statut")
    var status: Status? = null,
    @SerializedName("NumeroSerieCarte")
    var cardSerialNumber: String? = null,
    @SerializedName("EmetteurCarte")
    private val cardTransmitter: String? = null,
    @SerializedName("Message")
    var optionalMessage: String? = null,
    @SerializedName("Montant")
    var price: Float? = null,
    @SerializedName("TitresDistribues")
    var purchasedProductsArr: List<CcmPurchasedProduct>? = null
) {

    /**
     * Gson matches each constant through its SerializedName name and alternates, not through
     * value, which only repeats the primary spelling.
     */
    enum class Status(val value: String) {
        @SerializedName(value = "Indefini", alternate = ["indefini"])
        PENDING_OR_UNDEFINED("Indefini"),
        @SerializedName(value = "Succes", alternate = ["succes"])
        SUCCESS("Succes"),
        @SerializedName(value = "Erreur", alternate = ["erreur"])
        FAILURE("Erreur"),
        /**
         * "TimeOut", "timeout" and "timeOut" all become TIMEOUT; each other constant accepts only
         * its capitalized and lowercase forms.
         */
        @SerializedName(value = "TimeOut", alternate = ["timeout", "timeOut"])
        TIMEOUT("TimeOut"),
        @SerializedName(value = "Annule", alternate = ["annule"])
        CANCELLED("Annule")
    }

}
