/*
 * Adds an offer to the Hermaas cart through the book source and reports only whether that call
 * failed; no products are mapped from the response.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.AddToCartWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseAddToCartHermaas(protected val hermaasBookSource: HermaasBookSource) :
  AddToCartWorkflow {

  override suspend fun execute(params: AddToCart.Params): Result<List<Product>> {
    // The product id becomes the integer offer id the source expects, so it must hold an integer
    // value.
    val productId = params.productId.toInt()
    val result = hermaasBookSource.addToCart(
      offerId = productId,
      quantityToAdd = params.quantityToAdd as Int
    )
    // buildFailure re-wraps the source failure so it fits the List<Product> result type.
    if (result.hasFailed()) {
      return buildFailure(result.failure())
    }
    return Result.success()
  }
}
