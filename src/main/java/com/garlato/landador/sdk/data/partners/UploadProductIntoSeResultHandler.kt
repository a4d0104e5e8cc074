/*
 * Lets UploadProductIntoSe params act as a function of Result<CardProduct>, so the resulting
 * product is delivered straight to their callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Handler for [UploadProductIntoSe.Callback.onResult] use case.
 */
internal class UploadProductIntoSeResultHandler(private val params: UploadProductIntoSe.Params) : (Result<CardProduct>) -> Unit {

    override fun invoke(result: Result<CardProduct>) {
        // Passes the result, including any CardProduct it carries, on unchanged and without
        // conversion.
        params.callback.onResult(result)
    }
}
