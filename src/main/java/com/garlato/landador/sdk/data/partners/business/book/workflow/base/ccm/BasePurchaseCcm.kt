/*
 * Checks the purchase parameter, sends it to CcmBookSource.productPurchase and maps the returned
 * CcmPurchasing into a Purchasing.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PurchasingMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.PurchaseWorkflow
import com.garlato.landador.sdk.data.partners.core.PartnersFailure
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmPurchasing
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BasePurchaseCcm(
    protected val ccmBookSource: CcmBookSource,
    protected val purchasingMapperCcm: PurchasingMapperCcm
) : PurchaseWorkflow {

    override suspend fun execute(params: Purchase.Params):
            Result<Purchasing> {

        // isBlank rejects empty and whitespace-only values, so an input of three spaces fails here
        // with INTERNAL_ERROR and no request is sent.
        if (params.emailOrJourney.isBlank()) {
            return buildFailure(
                PartnersFailure().apply {
                    code = ReturnCode.INTERNAL_ERROR
                    reason = "emailOrJourney is blank"
                }
            )
        }

        val result: Result<CcmPurchasing> = ccmBookSource
            .productPurchase(
                params.emailOrJourney
            )
        // Failures from the source are passed on through buildFailure, and the mapper runs only on
        // a successful result.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }

        val purchasing = purchasingMapperCcm.transform(result.get())
        return Result.success(purchasing)
    }
}
