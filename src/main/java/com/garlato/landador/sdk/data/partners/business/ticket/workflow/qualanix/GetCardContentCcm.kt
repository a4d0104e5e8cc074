/*
 * Passes the CCM ticket source and card content mapper unchanged to `BaseGetCardContentCcm`, so
 * all card content logic comes from that base class.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardContentMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm.BaseGetCardContentCcm

class GetCardContentCcm(
    ccmTicketSource: CcmTicketSource,
    cardContentMapperCcm: CardContentMapperCcm
) : BaseGetCardContentCcm(
    ccmTicketSource,
    cardContentMapperCcm
)
