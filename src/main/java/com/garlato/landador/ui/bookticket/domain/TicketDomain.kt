/*
 * Mutable ticket holder whose defaults build an empty, non-personalized instance.
 */
package com.garlato.landador.ui.bookticket.domain

data class TicketDomain(
    var cardNumber: String = "",
    var tickets: List<TicketItemDomain> = emptyList(),
    var personalized: Boolean = false
)
