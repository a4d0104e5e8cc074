/*
 * Uses the base EV TECH VAD remove-from-cart behaviour unchanged, bound to the given book source.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.tao

import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad.BaseRemoveFromCartEvTechVad

internal class RemoveFromCartEvTechVad(
    evTechVadBookSource: EvTechVadBookSource
) : BaseRemoveFromCartEvTechVad(
    evTechVadBookSource
)
