/*
 * Holds a currency's ISO code and display sign, both optional and mutable.
 */
package com.garlato.landador.sdk.data.partners.business.book

data class Currency (
    var isoCode: String? = null,
    var sign: String? = null
)
