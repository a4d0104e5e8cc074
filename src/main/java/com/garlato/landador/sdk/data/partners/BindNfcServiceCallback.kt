/*
 * Lets a plain Kotlin function slot deliver a Result of Void to the callback carried by the
 * BindNfcService params, untouched.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class BindNfcServiceCallback(private val params: BindNfcService.Params) : (Result<Void>) -> Unit {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
