/*
 * Holds an amount with its currency, defaulting to zero euros.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad

data class EvTechVadPrice(
        var currency: String = "€",
        var value: Float = 0.0F
)
