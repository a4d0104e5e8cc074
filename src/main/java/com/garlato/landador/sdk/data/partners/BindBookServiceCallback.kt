/*
 * Passes each Boolean Result it is invoked with straight to the callback kept in the
 * BindBookService params, success or failure alike.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class BindBookServiceCallback(private val params: BindBookService.Params) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        params.callback.onResult(result)
    }
}
