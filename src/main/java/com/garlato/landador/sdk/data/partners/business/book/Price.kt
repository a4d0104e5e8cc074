/*
 * Holds an amount and its currency. It formats the amount to two decimals followed by the currency
 * sign, or by the ISO code when there is no sign.
 */
package com.garlato.landador.sdk.data.partners.business.book

import java.util.Locale

class Price {

    var currency: Currency? = null
    var value: Float? = null

    fun pretty() : String {
        var text = currency?.sign
        text = text ?: currency?.isoCode
        return String.format(Locale.getDefault(), "%.2f%s", this.value, text)
    }

    override fun toString(): String {
        return "Price(currency=$currency, value=$value)"
    }
}
