/*
 * Classifies a payment return URL by substring checks. It must contain "commandes", and then
 * either a payment page carrying a payst status or a recap page decides the result.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Payment

object EvTechVadPayment {
    fun decode(url: String): Payment.Value = when {
        url.contains("commandes") -> when {
            // The payment page is checked before recap, so it wins if both markers are present.
            url.contains("payment?oid=") -> when {
                url.contains("payst=cancel") -> Payment.Value.CANCEL
                url.contains("payst=error") -> Payment.Value.ERROR
                else -> Payment.Value.UNKNOWN
            }
            // A recap page counts as success whatever its other parameters are.
            url.contains("recap?oid=") -> Payment.Value.SUCCESS
            else -> Payment.Value.UNKNOWN
        }
        else -> Payment.Value.UNKNOWN
    }
}
