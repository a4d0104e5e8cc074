/*
 * Hands the CCM ticket source and partner preferences wrapper to `BaseRemoveLoadingSessionIdCcm`
 * unchanged; removing the loading session id is left entirely to that base class.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm.BaseRemoveLoadingSessionIdCcm
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

class RemoveLoadingSessionIdCcm(
    ccmTicketSource: CcmTicketSource,
    partnersPrefs: Preferences.Wrap
) : BaseRemoveLoadingSessionIdCcm(
    ccmTicketSource,
    partnersPrefs
)
