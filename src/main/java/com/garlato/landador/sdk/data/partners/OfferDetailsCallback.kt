/*
 * Takes a Result of a single Product, unlike the list-based cart callbacks, and passes it
 * unchanged to the OfferDetails params callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class OfferDetailsCallback(private val params: OfferDetails.Params) : (Result<Product>) -> Unit {
    override fun invoke(result: Result<Product>) {
        params.callback.onResult(result)
    }
}
