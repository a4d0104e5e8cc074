/*
 * Relays a Result of Void unchanged to the callback stored in the Authenticate params, with no
 * check for success or failure.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class AuthenticateCallback(private val params: Authenticate.Params) : (Result<Void>) -> Unit  {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
