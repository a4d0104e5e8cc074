/*
 * Implements the upload-product workflow for CCM. It asks the CCM ticket source to load the
 * product for the session id in the params, then maps the loaded data to a CardProduct. The source
 * and mapper are protected so subclasses can reuse them.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import com.garlato.landador.sdk.data.partners.business.ticket.mapper.CardProductMapperCcm
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.UploadProductIntoSeWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseUploadProductIntoSeCcm(
    protected val ccmTicketSource: CcmTicketSource,
    protected val cardProductMapperCcm: CardProductMapperCcm
) : UploadProductIntoSeWorkflow {

    override suspend fun execute(params: UploadProductIntoSe.Params): Result<CardProduct> {
        val result = ccmTicketSource.productLoad(params.loadingSessionId)
        // A failed load is rebuilt through buildFailure so it fits the Result<CardProduct> return
        // type, and the mapper is never called.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        return Result.success(cardProductMapperCcm.transform(result.get()))
    }
}
