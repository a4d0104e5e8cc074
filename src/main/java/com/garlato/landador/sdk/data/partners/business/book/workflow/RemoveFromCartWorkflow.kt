/*
 * Declares a suspending call that takes RemoveFromCart parameters and returns a list of Product,
 * or a failure, in a Result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface RemoveFromCartWorkflow {
    suspend fun execute(params: RemoveFromCart.Params): Result<List<Product>>
}
