/*
 * Subclasses BaseCartTotalVatEvTechVad in the tao package and overrides nothing. The book source
 * and the price mapper are handed straight to the base constructor.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PriceMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseCartTotalVatEvTechVad

internal class CartTotalVatEvTechVad(
    evTechVadBookSource: EvTechVadBookSource,
    priceMapperEvTechVad: PriceMapperEvTechVad
) :
        BaseCartTotalVatEvTechVad(evTechVadBookSource, priceMapperEvTechVad)
