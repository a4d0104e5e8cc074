/*
 * Removes a quantity of one product from the cart through the Hermaas book source. It reports only
 * success or the source's failure.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.RemoveFromCartWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseRemoveFromCartHermaas(
    protected val hermaasBookSource: HermaasBookSource
) : RemoveFromCartWorkflow {

    override suspend fun execute(params: RemoveFromCart.Params): Result<List<Product>> {
        // productId is text and is parsed to Int for the source call. quantityToRemove is passed
        // as given.
        val result = hermaasBookSource.removeFromCart(params.productId.toInt(), params.quantityToRemove)
        if (result.hasFailed()) return buildFailure(result.failure())
        // On success no product list is returned, even though the result type declares one.
        return Result.success()
    }
}
