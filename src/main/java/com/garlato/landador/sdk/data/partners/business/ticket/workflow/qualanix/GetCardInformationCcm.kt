/*
 * Passes the CCM ticket source and card information mapper unchanged to
 * `BaseGetCardInformationCcm`, adding no members or overrides, so that base class defines all
 * behaviour.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardInformationMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm.BaseGetCardInformationCcm

class GetCardInformationCcm(
    ccmTicketSource: CcmTicketSource,
    cardInformationMapperCcm: CardInformationMapperCcm
) : BaseGetCardInformationCcm(
    ccmTicketSource,
    cardInformationMapperCcm
)
