/*
 * Delivers a Result holding a list of Product to the GetOffers params callback exactly as
 * received, whether it succeeded or failed.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetOffersCallback(private val params: GetOffers.Params) : (Result<List<Product>>) -> Unit {
    override fun invoke(result: Result<List<Product>>) {
        params.callback.onResult(result)
    }
}
