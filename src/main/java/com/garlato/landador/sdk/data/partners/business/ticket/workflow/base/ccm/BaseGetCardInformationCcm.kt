/*
 * Fetches card information from CcmTicketSource and converts it with CardInformationMapperCcm into
 * a CardInformation result. It takes no parameters, and it follows the same fail-first steps as
 * the content read.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardInformationMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.GetCardInformationWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCardInformation
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetCardInformationCcm(protected val ccmTicketSource: CcmTicketSource, protected val cardInformationMapperCcm: CardInformationMapperCcm) :
    GetCardInformationWorkflow {
    override suspend fun execute(): Result<CardInformation> {
        ccmTicketSource.getInformation().let {
            // A failure is rewrapped by buildFailure for the CardInformation result type, and the
            // mapper is skipped.
            if (it.hasFailed()) {
                return buildFailure(it.failure())
            }
            return Result.success(cardInformationMapperCcm.transform(it.get()))
        }
    }
}
