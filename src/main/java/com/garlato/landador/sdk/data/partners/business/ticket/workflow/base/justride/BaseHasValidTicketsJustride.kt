/*
 * Answers the valid-tickets check by reading the Justride source's hasValidTickets property afresh
 * on each call, with no caching or failure handling here.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride

import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.HasValidTicketsWorkflow

open class BaseHasValidTicketsJustride(
    protected val justrideTicketSource: JustrideTicketSource
) : HasValidTicketsWorkflow {

    override fun value(): Boolean {
        return justrideTicketSource.hasValidTickets
    }
}
