package com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao

import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseShowWalletJustride

/**
 * Show wallet in the justride provider.
 */
class ShowWalletJustride(justrideTicketSource: JustrideTicketSource) :
        BaseShowWalletJustride(justrideTicketSource)
