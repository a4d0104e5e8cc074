/*
 * Passes an Int Result straight through to the callback held in the GetSeTarget params, whether it
 * failed or not.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetSeTarget
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetSeTargetCallback(private val params: GetSeTarget.Params) : (Result<Int>) -> Unit {
    override fun invoke(result: Result<Int>) {
        params.callback.onResult(result)
    }
}
