/*
 * Suspending contract that reads the card's content: it takes GetCardContent's params and answers
 * a Result holding a CardContent.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface GetCardContentWorkflow {
    suspend fun execute(params: GetCardContent.Params): Result<CardContent>
}
