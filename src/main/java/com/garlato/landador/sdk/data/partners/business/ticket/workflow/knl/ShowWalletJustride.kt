/*
 * Binds the base Justride wallet display to the given ticket source and adds no behaviour of its
 * own.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl

import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseShowWalletJustride

class ShowWalletJustride(
    justrideTicketSource: JustrideTicketSource
) :
    BaseShowWalletJustride(justrideTicketSource)
