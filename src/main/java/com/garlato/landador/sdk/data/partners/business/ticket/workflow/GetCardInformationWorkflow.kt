/*
 * Suspending contract with no input that answers the card's information as a Result of
 * CardInformation.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface GetCardInformationWorkflow {
    suspend fun execute(): Result<CardInformation>
}
