/*
 * Forwards any Result of Void it receives to the CheckEligibility params callback as is; failures
 * are neither filtered nor replaced.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class CheckEligibilityCallback(private val params: CheckEligibility.Params) : (Result<Void>) -> Unit {
    override fun invoke(result: Result<Void>) {
        params.callback.onResult(result)
    }
}
