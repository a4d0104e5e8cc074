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
    @SerializedName("Prix") var price: Float? = null,
    @SerializedName("Devise") var currency: String? = null,
    @SerializedName("Tva") var vat: Float? = null,
    @SerializedName("QuantiteParDefaut") var defaultQuantity: Int? = null,
    @SerializedName("Categorie") var category: Category? = null,
    @SerializedName("DateFinValidite") var validityEndDate: String? = null,
    @SerializedName("Credit") var credit: Int? = null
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
    @SerializedName("Contrats") var productContract: List<CcmContract>? = null
)

/** The answer to a cart change: the cart lines and the offers updated by the change. */
data class CcmCartOperations(
    @SerializedName("Contrats") var productContract: List<CcmContract>? = null,
    @SerializedName("OffresMisesAJour") var updatedFareOffer: List<CcmContract>? = null
)

/** How a product is configured before it goes to the cart: by start date or by quantity. */
data class CcmProductDetails(
    @SerializedName("TypeConfiguration") var typeConfiguration: TypeConfiguration? = null,
    @SerializedName("ConfigurationDates") var dateConfiguration: DateConfiguration? = null,
    @SerializedName("QuantitesDisponibles") var quantityAvailable: QuantityAvailable? = null
) {
    enum class TypeConfiguration {
        @SerializedName("Aucune") NO_CONFIGURATION,
        @SerializedName("Dates") DATE_CONFIGURATION,
        @SerializedName("Quantites") QUANTITY_CONFIGURATION
    }

    data class DateConfiguration(
        @SerializedName("DateDebutAuPlusTot") var earliestDateStart: String? = null,
        @SerializedName("DateDebutAuPlusTard") var latestDateStart: String? = null,
        @SerializedName("DateDebutParDefaut") var defaultStartDateValidity: String? = null
    )

    data class QuantityAvailable(
        @SerializedName("Quantites") var quantitiesArray: List<CcmQuantities>? = null
    )
}

/** What the card holds. */
data class CcmCardContent(
    @SerializedName("AuthentifieCalypso") var isCalypsoAuthenticated: Boolean? = null,
    @SerializedName("EnLigne") var isOnline: Boolean? = null,
    @SerializedName("InfoCarte") var cardInfo: CardInfo? = null,
    @SerializedName("Contrats") var contracts: List<CcmContract>? = null
) {
    data class CardInfo(
        @SerializedName("NumeroSerie") var serialNumber: String? = null,
        @SerializedName("Personnalisee") var personalized: Boolean? = null
    )
}

/** Versions of the card manager and of the secure element's libraries. */
data class CcmCardInformation(
    @SerializedName("VersionCcm") var ccmVersion: String? = null,
    @SerializedName("DateVersionCcm") var ccmDateRelease: String? = null,
    @SerializedName("VersionSeLib") var seLibVersion: String? = null,
    @SerializedName("VersionSeNfcAgent") var seNfcAgentVersion: String? = null,
    @SerializedName("InfosServicesSe") var seServicesInfos: String? = null
)

/** The outcome of loading a bought product into the secure element. */
data class CcmLoadProduct(
    @SerializedName("Succes") var isSuccessful: Boolean? = null,
    @SerializedName("Recu") var receipt: CcmReceipt? = null
)

/** A product handed out by a sale. */
data class CcmPurchasedProduct(
    @SerializedName("CodeProduit") var codeProduct: Int? = null,
    @SerializedName("Libelle") var libelle: String? = null
)

/** An error of the card manager; an SVD error means the sales server did not answer. */
data class CcmError(
    @SerializedName("Code") var code: Code? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("ErreurSvd") var isSVDError: Boolean = false
) {
    enum class Code {
        ASSOCIATION_CLIENT_ERROR,
        PERSONNALIZATION_ERROR_FAILED,
        REFUSED_PERSONALIZATION,
        UNKNOWN
    }
}

/** One event of the card manager: its type and its data or error. */
data class CcmResult(val type: Int, val data: Any?, val error: Any?)
