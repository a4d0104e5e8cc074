/*
 * Implements PurchaseWorkflow as two source calls in a fixed order, where each must succeed before
 * the next runs, followed by one mapping step. The class is open and its collaborators are
 * protected, so subclasses can override execute and still use them.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.PurchasingMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.PurchaseWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Launches the payment of the remote cart for the email, then maps the payment means page.
 */
open class BasePurchaseEvTechVad(
    protected val evTechVadBookSource: EvTechVadBookSource,
    protected val purchasingMapperEvTechVad: PurchasingMapperEvTechVad
) : PurchaseWorkflow {

    override suspend fun execute(params: Purchase.Params): Result<Purchasing> {
        // Only emailOrJourney is forwarded, and both other arguments are null in this code.
        val launchPaymentResult = evTechVadBookSource.launchPayment(params.emailOrJourney, null, null)
        // A failed launch returns its failure at once, so payment means are fetched only after a
        // successful launch.
        if (launchPaymentResult.hasFailed()) return buildFailure(launchPaymentResult.failure())
        val paymentMeans = evTechVadBookSource.fetchPaymentMeansContent()
        // The mapper runs only when both steps succeed, and each failure is rewrapped by
        // buildFailure as a Result<Purchasing>.
        if (paymentMeans.hasFailed()) return buildFailure(paymentMeans.failure())
        return Result.success(purchasingMapperEvTechVad.transform(paymentMeans.get()))
    }
}
