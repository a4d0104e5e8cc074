/*
 * Hands the CCM ticket source and partner preferences wrapper to `BaseGetLoadingSessionIdCcm`
 * unchanged; reading the loading session id is left entirely to that base class.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm.BaseGetLoadingSessionIdCcm
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences

class GetLoadingSessionIdCcm(
    ccmTicketSource: CcmTicketSource,
    partnersPrefs: Preferences.Wrap
) : BaseGetLoadingSessionIdCcm(
    ccmTicketSource,
    partnersPrefs
)
