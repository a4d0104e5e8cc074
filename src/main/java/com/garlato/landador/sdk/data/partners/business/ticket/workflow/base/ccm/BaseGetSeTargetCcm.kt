/*
 * Asks CcmTicketSource for its current target and returns it as an Int result. Unlike the card
 * workflows, it is not a suspend function.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.GetSeTargetWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetSeTargetCcm(protected val ccmTicketSource: CcmTicketSource) :
    GetSeTargetWorkflow {
    override fun execute(): Result<Int> {
        ccmTicketSource.getCurrentTarget().let { result ->
            if (result.hasFailed()) {
                // On failure the source's failure is rewrapped by buildFailure; on success the
                // value is placed in a new Result.
                return buildFailure(result.failure())
            }
            return Result.success(result.get())
        }

    }
}
