/*
 * Holds a card product's details; every field is nullable and defaults to null, and the validity
 * dates stay raw strings.
 */
package com.garlato.landador.sdk.data.partners.business.ticket

data class CardTicket(
    val libelle: String? = null,
    val description: String? = null,
    val productCode: Int? = null,
    val validityStartDate: String? = null,
    val validityEndDate: String? = null,
    val credit: Int? = null
)
