/*
 * Places an order through the Hermaas book source. It reads a stored customer id from the source's
 * prefs, checks emailOrJourney, sends both to orderMaas and maps the reply into a Purchasing. Each
 * check returns a failure before the order call is made.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.PurchaseWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BasePurchaseHermaas(
    protected val hermaasBookSource: HermaasBookSource,
    protected val purchasingMapperHermaas: PurchasingMapperHermaas
) : PurchaseWorkflow {

    override suspend fun execute(params: Purchase.Params): Result<Purchasing> {
        // If no customer id is stored, the purchase stops with HOFUND_CUSTOMER_ID_NOT_FOUND before
        // emailOrJourney is checked.
        val hofundCustomerId = hermaasBookSource.prefs.getString("hofundCustomerId", true) ?: return buildFailure(ReturnCode.HOFUND_CUSTOMER_ID_NOT_FOUND)

        // Blank covers both empty and whitespace-only text. Either case is an INTERNAL_ERROR
        // carrying a reason string.
        if (params.emailOrJourney.isBlank()) {
            return buildFailure(Failure().apply {
                code = ReturnCode.INTERNAL_ERROR
                reason = "emailOrJourney is blank"
            })
        }

        // The id is stored as text and parsed with toInt here, because orderMaas takes it as a
        // number.
        val result = hermaasBookSource.orderMaas(hofundCustomerId.toInt(), params.emailOrJourney)
        if (result.hasFailed()) return buildFailure(result.failure())
        return Result.success(purchasingMapperHermaas.transform(result.get()))
    }
}
