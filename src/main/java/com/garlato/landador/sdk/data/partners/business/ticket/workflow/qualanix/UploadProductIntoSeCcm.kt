/*
 * Passes the CCM ticket source and card product mapper unchanged to `BaseUploadProductIntoSeCcm`,
 * so all product upload logic comes from that base class.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardProductMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm.BaseUploadProductIntoSeCcm

class UploadProductIntoSeCcm(
    ccmTicketSource: CcmTicketSource,
    cardProductMapperCcm: CardProductMapperCcm
) : BaseUploadProductIntoSeCcm(
    ccmTicketSource,
    cardProductMapperCcm
)
