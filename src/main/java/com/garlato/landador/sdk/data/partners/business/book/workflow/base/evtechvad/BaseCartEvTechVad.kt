/*
 * Exposes the EvTech Vad cart as domain cart items by mapping the book source's current cart state
 * each time it is read.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartWorkflow

open class BaseCartEvTechVad(
    protected val evTechVadBookSource: EvTechVadBookSource,
    protected val cartMapperEvTechVad: CartItemMapperEvTechVad
) : CartWorkflow {

    /**
     * Nothing is cached: each call reads the source's cart again and maps it afresh, so the result
     * follows the latest source state.
     */
    override fun value(): List<CartItem> =
        // Get EvTech offer cart list from state
        cartMapperEvTechVad.transform(evTechVadBookSource.cart)
}
