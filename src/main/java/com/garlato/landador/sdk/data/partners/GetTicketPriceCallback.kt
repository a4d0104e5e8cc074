/*
 * Forwards ticket price results to the GetTicketPrices params callback, but turns any failure into
 * a success, so this class never hands that callback a failed Result.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.TicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetTicketPriceCallback(private val params: GetTicketPrices.Params) : (Result<TicketPrices>) -> Unit   {
    override fun invoke(result: Result<TicketPrices>) {
        // The failed result is dropped here, so its error is not passed on to the callback.
        if (result.hasFailed()) {
            params.callback.onResult(TicketPrices().also {
                // The substitute takes its index from the params and has its tickets set to null.
                it.setIndex(params.index)
                it.setTickets(null)
            }
            .run(Result.Companion::success))
        } else {
            params.callback.onResult(result)
        }
    }
}
