/*
 * Stores the given loading session id under the "loadingSessionId" preference key.
 * BaseGetLoadingSessionIdCcm reads it from there and BaseRemoveLoadingSessionIdCcm clears it, so
 * the key string must match in all three classes.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.SetLoadingSessionIdWorkflow
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

open class BaseSetLoadingSessionIdCcm(protected val ccmTicketSource: CcmTicketSource, protected val prefs: Preferences.Wrap) :
    SetLoadingSessionIdWorkflow {
    override fun execute(params: SetLoadingSessionId.Params): Result<Void> {
        prefs.putString(key = "loadingSessionId", value = params.loadingSessionId)

        // The outcome of putString is not checked, so this always reports success.
        return Result.success()
    }
}
