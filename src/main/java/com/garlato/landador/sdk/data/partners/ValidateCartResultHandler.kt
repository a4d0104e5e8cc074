/*
 * Lets ValidateCart params act as a function of Result<List<CartItem>>, so the resulting cart
 * items are delivered straight to their callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Handler for [ValidateCart.Callback.onResult] use case.
 */
internal class ValidateCartResultHandler(private val params: ValidateCart.Params) : (Result<List<CartItem>>) -> Unit {

    override fun invoke(result: Result<List<CartItem>>) {
        // Passes the result, including its list of items, on unchanged, without filtering or
        // conversion.
        params.callback.onResult(result)
    }
}
