/*
 * Declares a suspending call that turns GetTicketPrices parameters into TicketPrices, or a
 * failure, held in a Result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.TicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface GetTicketPricesWorkflow {
    suspend fun execute(params: GetTicketPrices.Params): Result<TicketPrices>
}
