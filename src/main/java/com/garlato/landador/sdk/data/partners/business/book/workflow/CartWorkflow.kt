/*
 * Synchronous contract whose value returns a non-null list of CartItem.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.CartItem

interface CartWorkflow {
    fun value(): List<CartItem>
}
