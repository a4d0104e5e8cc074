/*
 * Acts as the Result of Void handler for InstallCardlet and forwards that Result unchanged to the
 * params callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class InstallCardletCallback(private val params: InstallCardlet.Params) : (Result<Void>) -> Unit {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
