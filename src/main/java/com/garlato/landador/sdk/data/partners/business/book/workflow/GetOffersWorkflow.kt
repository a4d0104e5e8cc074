/*
 * execute suspends, takes GetOffers.Params and returns a Result over a list of Product.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface GetOffersWorkflow {
    suspend fun execute(params: GetOffers.Params): Result<List<Product>>
}
