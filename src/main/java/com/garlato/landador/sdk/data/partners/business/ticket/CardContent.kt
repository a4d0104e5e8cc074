package com.garlato.landador.sdk.data.partners.business.ticket

/**
 * Holds all the contents report from a card.
 *
 * @property isAuthenticated checks if the card is an authenticated one.
 * @property isOnline checks if the card is online.
 * @property serialNumber contains the given card serial number.
 * @property isPersonalized checks if the card is a personalized one.
 * @property cardInfo contains the given card software's information.
 * @property tickets holds information about every ticket in the given card.
 *
 * @see CardInformation
 * @see CardTicket
 *
 */
data class CardContent(
    val isAuthenticated: Boolean? = null,
    val isOnline: Boolean? = null,
    val serialNumber: String? = null,
    val isPersonalized: Boolean? = null,
    val cardInfo: CardInformation? = null,
    val tickets: List<CardTicket>? = null
)
