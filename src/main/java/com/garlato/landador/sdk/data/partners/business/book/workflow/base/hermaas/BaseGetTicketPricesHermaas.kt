/*
 * Fetches ticket prices for a journey from the Hermaas book source. It returns them as a
 * TicketPrices that holds the caller's index and the source's price data serialized to JSON with
 * Gson.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.book.TicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.GetTicketPricesWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetTicketPricesHermaas(
    protected val hermaasBookSource: HermaasBookSource,
    protected val gson: Gson
) : GetTicketPricesWorkflow {

    /**
     * A failed source result is passed on through buildFailure. In that case no TicketPrices is
     * built and params.index is not returned.
     */
    override suspend fun execute(params: GetTicketPrices.Params): Result<TicketPrices> {
        val result = hermaasBookSource.getTicketPrices(params.journey)
        if (result.hasFailed()) return buildFailure(result.failure())
        return Result.success(TicketPrices().apply {
            index = params.index
            tickets = gson.toJson(result.get())
        })
    }
}
