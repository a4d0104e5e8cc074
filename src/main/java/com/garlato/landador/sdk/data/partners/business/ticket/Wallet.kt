/*
 * Splits tickets into available and used lists; either list may be null rather than just empty.
 */
package com.garlato.landador.sdk.data.partners.business.ticket

data class Wallet(
    val availableTickets: List<Ticket>? = null,
    val usedTickets: List<Ticket>? = null
)
