/*
 * Sends any Result of Void it is invoked with on to the Logout params callback, unmodified.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class LogoutCallback(private val params: Logout.Params) : (Result<Void>) -> Unit {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
