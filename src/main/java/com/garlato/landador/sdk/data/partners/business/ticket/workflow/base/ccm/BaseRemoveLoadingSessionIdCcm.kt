/*
 * Clears the stored loading session id by removing the "loadingSessionId" preference. After this,
 * BaseGetLoadingSessionIdCcm returns an empty string.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.RemoveLoadingSessionIdWorkflow
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

open class BaseRemoveLoadingSessionIdCcm(protected val ccmTicketSource: CcmTicketSource, protected val prefs: Preferences.Wrap) :
    RemoveLoadingSessionIdWorkflow {
    override fun execute(): Result<Void> {
        prefs.remove(key = "loadingSessionId")

        // Success is returned no matter what the remove call does, because no outcome from it is
        // checked.
        return Result.success()
    }
}
