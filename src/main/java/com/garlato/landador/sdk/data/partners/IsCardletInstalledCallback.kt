/*
 * Forwards a Boolean Result to the callback in the IsCardletInstalled params; the Boolean is
 * neither read nor altered here.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class IsCardletInstalledCallback(private val params: IsCardletInstalled.Params) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        params.callback.onResult(result)
    }
}
