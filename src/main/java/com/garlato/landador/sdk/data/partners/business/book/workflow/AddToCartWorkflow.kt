/*
 * Suspending contract: execute takes AddToCart.Params and returns a Result wrapping a list of
 * Product, so it must run in a coroutine.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface AddToCartWorkflow {
    suspend fun execute(params: AddToCart.Params): Result<List<Product>>
}
