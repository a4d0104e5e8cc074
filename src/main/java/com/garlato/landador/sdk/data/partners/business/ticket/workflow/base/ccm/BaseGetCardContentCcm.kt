/*
 * Reads card contents through CcmTicketSource and turns them into a CardContent with
 * CardContentMapperCcm. The request's online flag goes straight to the read. A failed read comes
 * back as a failure, and the mapper is not called.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardContentMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.GetCardContentWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmCardContent
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetCardContentCcm(protected val ccmTicketSource: CcmTicketSource, protected val cardContentMapperCcm: CardContentMapperCcm) :
    GetCardContentWorkflow {
    override suspend fun execute(params: GetCardContent.Params): Result<CardContent> {
        ccmTicketSource.contentsRead(isOnline = params.isRequestOnline).let {
            if (it.hasFailed()) {
                return buildFailure(it.failure())
            }
            // get() is reached only after the failure check, so the mapper only ever receives the
            // value of a successful read.
            return Result.success(cardContentMapperCcm.transform(it.get()))
        }
    }

}
