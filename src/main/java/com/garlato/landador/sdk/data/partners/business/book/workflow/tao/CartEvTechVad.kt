/*
 * Subclasses BaseCartEvTechVad in the tao package and overrides nothing. The book source and the
 * cart item mapper are handed straight to the base constructor.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseCartEvTechVad

internal class CartEvTechVad(
    evTechVadBookSource: EvTechVadBookSource,
    cartMapperEvTechVad: CartItemMapperEvTechVad
) :
        BaseCartEvTechVad(evTechVadBookSource, cartMapperEvTechVad)
