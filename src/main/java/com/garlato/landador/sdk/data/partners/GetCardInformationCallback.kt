/*
 * Implements a function type over a CardInformation Result whose only work is to pass that Result,
 * unchanged, to the GetCardInformation params callback.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetCardInformationCallback(private val params: GetCardInformation.Params) : (Result<CardInformation>) -> Unit {
    override fun invoke(result: Result<CardInformation>) {
        params.callback.onResult(result)
    }
}
