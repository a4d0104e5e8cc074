/*
 * Fetches tickets through the injected TicketRepository, passing the online flag from Params
 * straight to it, and returns the outcome as a Result of TicketDomain.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.TicketDomain
import com.garlato.landador.ui.bookticket.domain.repository.TicketRepository
import javax.inject.Inject

class TicketUseCase @Inject constructor(private val ticketRepository: TicketRepository) : BaseAsyncUseCase<TicketDomain, TicketUseCase.Params>() {

    override suspend fun execute(params: Params): Result<TicketDomain>{
        val result = ticketRepository.tickets(params.isRequestOnline)
        // A failure is passed on unchanged; a success is wrapped again around the same value.
        return if(result.hasFailed()) Result.fail(result.failure()) else Result.success(result.get())
    }

    data class Params(val isRequestOnline: Boolean)

}
