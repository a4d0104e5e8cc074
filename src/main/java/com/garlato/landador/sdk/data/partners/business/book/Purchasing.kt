package com.garlato.landador.sdk.data.partners.business.book

/**
 * A started purchase: the payment page to open and, by partner, the order or loading session.
 */
data class Purchasing(
    var url: String? = null,
    var orderId: String? = null,
    var loadingSessionId: String? = null
)
