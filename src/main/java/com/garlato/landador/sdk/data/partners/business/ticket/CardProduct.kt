package com.garlato.landador.sdk.data.partners.business.ticket

/**
 * Contains a ticket modification informations.
 *
 * @property isSuccessful is a flag indicating whether the ticket has been successfully modified.
 * @property transactionId contains the id of the transaction if any.
 *
 */
data class CardProduct(
    val isSuccessful: Boolean? = null,
    val transactionId: String? = null
)
