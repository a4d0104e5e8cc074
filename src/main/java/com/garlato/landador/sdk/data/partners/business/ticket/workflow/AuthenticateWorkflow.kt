/*
 * Contract for a suspending partner authentication step that returns a Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface AuthenticateWorkflow {
    suspend fun execute(): Result<Void>
}
