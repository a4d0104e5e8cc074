/*
 * Subclasses BaseAddToCartEvTechVad in the tao package, passing the book source through unchanged
 * and overriding nothing.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseAddToCartEvTechVad

internal class AddToCartEvTechVad(evTechVadBookSource: EvTechVadBookSource) :
        BaseAddToCartEvTechVad(evTechVadBookSource)
