/*
 * Pairs a loading session id with a URL; either may be null.
 */
package com.garlato.landador.ui.bookticket.domain

data class BookPaymentDomain(
    val loadingSessionId: String?,
    val url: String?)
