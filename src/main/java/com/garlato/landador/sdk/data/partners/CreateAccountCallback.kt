/*
 * Wraps the CreateAccount params so that a Result of Void, whatever its outcome, reaches their
 * callback in one unaltered call.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class CreateAccountCallback(private val params: CreateAccount.Params) : (Result<Void>) -> Unit {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
