package com.garlato.landador.sdk.data.partners.business.book.source.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Payment

/**
 * Reads the outcome of a payment from the page the payment service returns to.
 */
object HermaasPayment {
    fun decode(url: String): Payment.Value {
        val path = url.substringBefore("?")
        return when {
            path.contains("/cancel") -> Payment.Value.CANCEL
            path.contains("/error") -> Payment.Value.ERROR
            path.contains("/success") -> Payment.Value.SUCCESS
            else -> Payment.Value.UNKNOWN
        }
    }
}
