/*
 * Groups a card number, its ticket items and a personalized flag, all mutable.
 */
package com.garlato.landador.ui.bookticket.presentation.model

data class TicketModel(
    var cardNumber: String = "",
    var tickets: List<TicketItemModel> = emptyList(),
    var personalized: Boolean = false
)
