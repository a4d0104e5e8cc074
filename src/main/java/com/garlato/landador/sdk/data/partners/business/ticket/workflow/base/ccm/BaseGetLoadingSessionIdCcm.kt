/*
 * Reads the loading session id saved under the "loadingSessionId" preference key, the key that the
 * set and remove workflows also use.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.GetLoadingSessionIdWorkflow
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

open class BaseGetLoadingSessionIdCcm(protected val ccmTicketSource: CcmTicketSource, protected val prefs: Preferences.Wrap) :
    GetLoadingSessionIdWorkflow {
    /**
     * Returns an empty string when no id is stored.
     */
    override fun value(): String = prefs.getString(key = "loadingSessionId") ?: ""
}
