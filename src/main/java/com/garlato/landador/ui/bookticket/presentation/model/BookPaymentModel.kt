package com.garlato.landador.ui.bookticket.presentation.model

/**
 * Presentation Book Payment.
 * @property loadingSessionId loading session id.
 * @property url url.
 */
data class BookPaymentModel(val loadingSessionId: String, val url: String)
