/*
 * Fetches ticket card content through the Partners singleton and turns it into a TicketDomain.
 * tickets builds GetCardContent params from the online flag and suspends in awaitCallback until
 * the request reports back. A failure is passed on, and a success is converted by
 * TicketDomainDataMapper.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.data.mapper.TicketDomainDataMapper
import com.garlato.landador.ui.bookticket.domain.TicketDomain
import com.garlato.landador.ui.bookticket.domain.repository.TicketRepository

import javax.inject.Inject

class PartnersTicketRepository @Inject constructor(
    private val ticketDomainDataMapper: TicketDomainDataMapper
) : TicketRepository {

    override suspend fun tickets(isRequestOnline: Boolean):
            Result<TicketDomain> {
        val params = GetCardContent.Params(isRequestOnline)
        val result = awaitCallback<CardContent> {
            // The callback is attached to params before getCardContent starts, so the request can
            // report its result back to awaitCallback.
            params.attach(it)
            Partners.getInstance().getCardContent(params)
        }
        // The failure is re-wrapped because the result type changes from CardContent to
        // TicketDomain.
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        return Result.success(ticketDomainDataMapper.transform(result.get()))
    }
}
