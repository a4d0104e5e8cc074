/*
 * Removes the loading session id without suspending; the Result carries no value, only success or
 * failure.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

import com.garlato.landador.sdk.engine.toolbox.io.Result

internal interface RemoveLoadingSessionIdWorkflow {
    fun execute(): Result<Void>
}
