/*
 * Declares a suspending call that turns OfferDetails parameters into one Product, or a failure,
 * held in a Result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface OfferDetailsWorkflow {
    suspend fun execute(params: OfferDetails.Params): Result<Product>
}
