/*
 * Relays a Boolean Result to the callback held in the PrepareCardletInstallation params, with no
 * inspection of its value or failure.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class PrepareCardletInstallationCallback(private val params: PrepareCardletInstallation.Params) : (Result<Boolean>) -> Unit {
    override fun invoke(result: Result<Boolean>) {
        params.callback.onResult(result)
    }
}
