/*
 * Passes a Result holding a list of Product to the RemoveFromCart params callback as is, just as
 * the add and edit cart callbacks do.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class RemoveFromCartCallback(private val params: RemoveFromCart.Params) : (Result<List<Product>>) -> Unit {
    override fun invoke(result: Result<List<Product>>) {
        params.callback.onResult(result)
    }
}
