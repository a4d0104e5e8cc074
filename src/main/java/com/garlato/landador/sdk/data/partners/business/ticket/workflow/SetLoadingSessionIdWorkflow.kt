/*
 * Stores the loading session id given in SetLoadingSessionId's params, without suspending; its
 * Result carries no value, only success or failure.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface SetLoadingSessionIdWorkflow {
    fun execute(params: SetLoadingSessionId.Params): Result<Void>
}
