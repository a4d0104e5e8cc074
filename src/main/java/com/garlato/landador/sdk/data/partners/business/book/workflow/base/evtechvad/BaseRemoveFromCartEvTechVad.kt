/*
 * Removes a quantity of one product from the cart by passing the product id and quantity to the
 * book source. A source failure is re-wrapped as a failure result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.RemoveFromCartWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseRemoveFromCartEvTechVad constructor(
    protected val evTechVadBookSource: EvTechVadBookSource
) : RemoveFromCartWorkflow {

    override suspend fun execute(params: RemoveFromCart.Params): Result<List<Product>> {
        // Unlike the offers and cart-validation workflows, this one opens no session before
        // calling the source.
        val response = evTechVadBookSource.removeFromCart(
            params.productId,
            params.quantityToRemove
        )

        if (response.hasFailed()) {
            return buildFailure(response.failure())
        }

        // The no-argument success discards the source's response, so callers get no product list
        // back.
        return Result.success()
    }
}
