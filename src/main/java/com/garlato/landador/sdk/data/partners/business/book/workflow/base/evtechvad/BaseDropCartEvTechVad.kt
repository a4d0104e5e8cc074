/*
 * Empties the EvTech Vad cart held in the book source's internal state and returns nothing to the
 * caller.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.DropCartWorkflow

open class BaseDropCartEvTechVad(
    protected val evTechVadBookSource: EvTechVadBookSource
) : DropCartWorkflow {

    /**
     * Only the source's cart is reset here; the shared CartManager is not touched.
     */
    override fun execute() {
        // Delete all EvTech Vad cart from internal state
        evTechVadBookSource.resetCart()
    }
}
