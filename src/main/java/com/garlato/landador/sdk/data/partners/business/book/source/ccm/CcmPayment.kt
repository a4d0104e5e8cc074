/*
 * Maps a payment-page return URL to a Payment.Value outcome by checking only the path before any
 * query string, so markers that appear only in parameters are ignored.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.ccm

import com.garlato.landador.sdk.data.partners.business.book.Payment

object CcmPayment {
    fun decode(url: String): Payment.Value {
        val param = url.substringBefore("?")
        // The first matching path marker wins, and a path with none gives UNKNOWN.
        return when {
            param.contains("/paiement-annule") -> Payment.Value.CANCEL
            param.contains("/paiement-refuse") -> Payment.Value.ERROR
            param.contains("/paiement-effectue") -> Payment.Value.SUCCESS
            else -> Payment.Value.UNKNOWN
        }
    }
}
