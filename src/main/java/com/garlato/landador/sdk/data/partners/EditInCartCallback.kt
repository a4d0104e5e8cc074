/*
 * Hands each Result holding a list of Product to the callback inside the EditInCart params, and
 * keeps failed results as they are.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class EditInCartCallback(private val params: EditInCart.Params) : (Result<List<Product>>) -> Unit {
    override fun invoke(result: Result<List<Product>>) {
        params.callback.onResult(result)
    }
}
