/*
 * Pairs a success flag with a transaction id, both fixed once built.
 */
package com.garlato.landador.ui.bookticket.presentation.model

data class BookTicketLoaderModel(
    val isSuccessful: Boolean,
    val transactionId: String
)
