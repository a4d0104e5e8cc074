/*
 * Suspending contract that uploads a product into the Se from UploadProductIntoSe's params and
 * answers the resulting CardProduct inside a Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface UploadProductIntoSeWorkflow {
    suspend fun execute(params: UploadProductIntoSe.Params): Result<CardProduct>
}
