/*
 * Fetches the available offers from the Hermaas book source and maps them to domain products,
 * re-wrapping any source failure for the product list result type.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.ProductMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.GetOffersWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetOffersHermaas(
  protected val hermaasBookSource: HermaasBookSource,
  protected val productMapperHermaas: ProductMapperHermaas
) : GetOffersWorkflow {

  override suspend fun execute(params: GetOffers.Params): Result<List<Product>> {
    // The params go unused; the offers come only from this source call, which takes no arguments.
    val result = hermaasBookSource.getOffers()
    if (result.hasFailed()) {
      return buildFailure(result.failure())
    }
    // get() is reached only after the failure check, so it reads a successful payload.
    val products = productMapperHermaas.transform(result.get())
    return Result.success(products)
  }
}
