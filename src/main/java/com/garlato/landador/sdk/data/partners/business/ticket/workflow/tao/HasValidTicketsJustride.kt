package com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao

import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseHasValidTicketsJustride

/**
 * Check if there is validTickets into Wallet
 */
class HasValidTicketsJustride(justrideTicketSource: JustrideTicketSource) : BaseHasValidTicketsJustride(justrideTicketSource)
