/*
 * Provides the EvTech Vad cart total VAT by mapping the book source's current VAT amount into a
 * domain Price, or null when the source holds none.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PriceMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadPrice
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartTotalVatWorkflow

open class BaseCartTotalVatEvTechVad(
    protected val evTechVadBookSource: EvTechVadBookSource,
    protected val priceMapperEvTechVad: PriceMapperEvTechVad
) : CartTotalVatWorkflow {

    /**
     * The VAT is read twice, once to test for null and again for the cast, so it must not change
     * between the reads; a null VAT returns null and skips the mapper.
     */
    override fun value(): Price? =
        // Get EvTech total vat from state
        if (evTechVadBookSource.cartTotalVat != null) priceMapperEvTechVad.transform(
            evTechVadBookSource.cartTotalVat as EvTechVadPrice
        )
        else null
}
