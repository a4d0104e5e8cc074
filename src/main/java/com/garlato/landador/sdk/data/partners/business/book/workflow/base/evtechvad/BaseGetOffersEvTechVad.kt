/*
 * Fetches the partner's offers as a list of Product. It opens a session on the shared book source,
 * requests the offers, and passes the raw response through the product mapper. If any step fails,
 * the run ends early and returns that step's failure, so the later calls never run.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.ProductMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.GetOffersWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetOffersEvTechVad constructor(
    protected val evTechVadBookSource: EvTechVadBookSource,
    protected val productMapperEvTechVad: ProductMapperEvTechVad
) : GetOffersWorkflow {

    override suspend fun execute(params: GetOffers.Params): Result<List<Product>> {
        val openSessionResult = evTechVadBookSource.openSession()
        if (openSessionResult.hasFailed()) {
            return buildFailure(openSessionResult.failure())
        }

        // Offers are only requested after the session step has succeeded.
        val response = evTechVadBookSource.getOffers()
        if (response.hasFailed()) {
            return buildFailure(response.failure())
        }

        // get() is only reached after hasFailed() returned false, so the mapper sees a successful
        // response.
        return Result.success(productMapperEvTechVad.transform(response.get()))
    }
}
