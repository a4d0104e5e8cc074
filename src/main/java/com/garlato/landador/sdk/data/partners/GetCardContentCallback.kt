/*
 * Forwards a CardContent Result to the callback found in the GetCardContent params in one call,
 * with no branch on success or failure.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetCardContentCallback(private val params: GetCardContent.Params) : (Result<CardContent>) -> Unit {
    override fun invoke(result: Result<CardContent>) {
        params.callback.onResult(result)
    }
}
