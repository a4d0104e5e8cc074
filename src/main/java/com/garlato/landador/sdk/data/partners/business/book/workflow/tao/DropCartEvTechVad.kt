/*
 * Subclasses BaseDropCartEvTechVad in the tao package, passing the book source through unchanged
 * and overriding nothing.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseDropCartEvTechVad

internal class DropCartEvTechVad(evTechVadBookSource: EvTechVadBookSource) :
        BaseDropCartEvTechVad(evTechVadBookSource)
