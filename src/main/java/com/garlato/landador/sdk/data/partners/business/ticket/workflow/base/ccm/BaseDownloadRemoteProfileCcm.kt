/*
 * Sends a remote profile download request to CcmTicketSource and reduces the outcome to a
 * payload-free success or failure. Each field of the params is passed to the source by name. Only
 * whether the source call failed matters here; any value it returns is discarded.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.DownloadRemoteProfileWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseDownloadRemoteProfileCcm(protected val ccmTicketSource: CcmTicketSource) :
    DownloadRemoteProfileWorkflow {
    override suspend fun execute(params: DownloadRemoteProfile.Params): Result<Void> {
        ccmTicketSource.downloadRemoteProfile(
            customerID = params.customerId,
            firstName = params.firstName,
            lastName = params.lastName,
            birthDate = params.birthDate,
            emailAddress = params.emailAddress,
            cardSerialNumber = params.cardSerialNumber
        ).let {
            // A failed call is rewrapped by buildFailure to fit Result<Void>, and the early return
            // skips the success below.
            if (it.hasFailed()) {
                return buildFailure(it.failure())
            }
        }

        return Result.success()
    }

}
