/*
 * Concrete class for the SE target lookup that passes its CCM ticket source to
 * `BaseGetSeTargetCcm` and adds nothing else.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm.BaseGetSeTargetCcm

class GetSeTargetCcm(
    ccmTicketSource: CcmTicketSource
) : BaseGetSeTargetCcm(
    ccmTicketSource
)
