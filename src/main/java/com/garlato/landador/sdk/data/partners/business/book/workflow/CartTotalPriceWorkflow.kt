/*
 * Synchronous contract whose value returns a Price that may be null.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Price

interface CartTotalPriceWorkflow {
    fun value(): Price?
}
