/*
 * Carries a booking outcome flag and transaction id, both nullable.
 */
package com.garlato.landador.ui.bookticket.domain

data class BookTicketLoaderDomain(
    val isSuccessful: Boolean?,
    val transactionId: String?
)
