/*
 * Suspending contract: execute takes EditInCart.Params and returns a Result wrapping a list of
 * Product.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface EditInCartWorkflow {
    suspend fun execute(params: EditInCart.Params): Result<List<Product>>
}
