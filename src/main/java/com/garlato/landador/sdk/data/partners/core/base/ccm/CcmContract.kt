package com.garlato.landador.sdk.data.partners.core.base.ccm

import com.google.gson.annotations.SerializedName

/**
 * A fare product of the card manager: an offer, a cart line or a contract on the card.
 */
data class CcmContract(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("CodeProduit") var codeProduct: Int? = null,
    @SerializedName("Libelle") var libelle: String? = null,
    @SerializedName("LibelleSvd") var libelleSvd: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Montant") var price: Float? = null,
    @SerializedName("Devise") var currency: String? = null,
    @SerializedName("Tva") var vat: Float? = null,
    @SerializedName("QuantiteParDefaut") var defaultQuantity: Int? = null,
    @SerializedName("Categorie") var category: Category? = null,
    @SerializedName("DateFinValidite") var validityEndDate: String? = null,
    @SerializedName("Solde") var credit: Int? = null
) {
    enum class Category {
        @SerializedName(value = "Occasionnel", alternate = ["occasionnel"])
        OCCASIONNEL,
        @SerializedName(value = "Abonnement", alternate = ["abonnement"])
        ABONNEMENT
    }
}

/** The offers the card manager sells for a user. */
data class CcmFareOffer(
    @SerializedName("contracts") var productContract: List<CcmContract>? = null
)

/** The answer to a cart change: the cart lines and the offers updated by the change. */
data class CcmCartOperations(
    @SerializedName("contracts") var productContract: List<CcmContract>? = null,
    @SerializedName("updatedFareOffer") var updatedFareOffer: List<CcmContract>? = null
)

/** How a product is configured before it goes to the cart: by start date or by quantity. */
data class CcmProductDetails(
    @SerializedName("TypeConfiguration") var typeConfiguration: TypeConfiguration? = null,
    @SerializedName("ConfigurationDates") var dateConfiguration: DateConfiguration? = null,
    @SerializedName("ConfigurationQuantites") var quantityAvailable: QuantityAvailable? = null
) {
    enum class TypeConfiguration {
        @SerializedName("Aucune") NO_CONFIGURATION,
        @SerializedName("Dates") DATE_CONFIGURATION,
        @SerializedName("Quantites") QUANTITY_CONFIGURATION
    }

    data class DateConfiguration(
        @SerializedName("DateDebutValiditeMin") var earliestDateStart: String? = null,
        @SerializedName("DateDebutValiditeMax") var latestDateStart: String? = null,
        @SerializedName("DateDebutValiditeParDefaut") var defaultStartDateValidity: String? = null
    )

    data class QuantityAvailable(
        @SerializedName("ListeQuantite") var quantitiesArray: List<CcmQuantities>? = null
    )
}

/** What the card holds. */
data class CcmCardContent(
    @SerializedName("isAuthenticated") var isCalypsoAuthenticated: Boolean? = null,
    @SerializedName("online") var isOnline: Boolean? = null,
    @SerializedName("cardInfo") var cardInfo: CardInfo? = null,
    @SerializedName("contracts") var contracts: List<CcmContract>? = null
) {
    data class CardInfo(
        @SerializedName("NumeroSerie") var serialNumber: String? = null,
        @SerializedName("Personnalisee") var personalized: Boolean? = null
    )
}

/** Versions of the card manager and of the secure element's libraries. */
data class CcmCardInformation(
    @SerializedName("ccmVersion") var ccmVersion: String? = null,
    @SerializedName("ccmDate") var ccmDateRelease: String? = null,
    @SerializedName("se_libVersion") var seLibVersion: String? = null,
    @SerializedName("se_nfcAgentVersion") var seNfcAgentVersion: String? = null,
    @SerializedName("se_servicesInfos") var seServicesInfos: String? = null
)

/** The outcome of loading a bought product into the secure element. */
data class CcmLoadProduct(
    @SerializedName("success") var isSuccessful: Boolean? = null,
    @SerializedName("receipt") var receipt: CcmReceipt? = null
)

/** A product handed out by a sale. */
data class CcmPurchasedProduct(
    @SerializedName("CodeProduit") var codeProduct: Int? = null,
    @SerializedName("Libelle") var libelle: String? = null
)

/** An error of the card manager; an SVD error means the sales server did not answer. */
data class CcmError(
    @SerializedName("errorCode") var code: Code? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("svdError") var isSVDError: Boolean = false
) {
    /** The card manager's error codes that the SDK tells apart (CCMErrorCodes). */
    enum class Code {
        @SerializedName("-123") ASSOCIATION_CLIENT_ERROR,
        @SerializedName("-121") PERSONNALIZATION_ERROR_FAILED,
        @SerializedName("-122") REFUSED_PERSONALIZATION,
        UNKNOWN
    }
}

/** One event of the card manager: its type and its data or error. */
data class CcmResult(val type: Int, val data: Any?, val error: Any?)
