package com.garlato.landador.sdk.data.partners.business.ticket

/**
 * Holds data about a card software informations.
 *
 * @property version contains the given card's software content version.
 * @property releaseDate contains the given card's software release date.
 * @property seLibVersion contains the given card's software SE LIB version.
 * @property seNfcAgentVersion contains the given card's software SE NFC AGENT version.
 * @property seServicesInfos contains the given card's software SE SERVICES INFO.
 *
 */
data class CardInformation(
    val version: String? = null,
    val releaseDate: String? = null,
    val seLibVersion: String? = null,
    val seNfcAgentVersion: String? = null,
    val seServicesInfos: String? = null
)
