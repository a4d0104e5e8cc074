/*
 * Replaces the inherited purchase step. It reads the stored customer id and rejects a blank
 * emailOrJourney, then orders through hermaasBookSource.orderMaas and maps a success into a
 * Purchasing result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BasePurchaseHermaas
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

class PurchaseHermaas(
        hermaasBookSource: HermaasBookSource,
        purchasingMapperHermaas: PurchasingMapperHermaas
) : BasePurchaseHermaas(hermaasBookSource, purchasingMapperHermaas) {

    /**
     * A missing customer id is checked first, so when both inputs are missing the result is
     * HOFUND_CUSTOMER_ID_NOT_FOUND.
     */
    override suspend fun execute(params: Purchase.Params): Result<Purchasing> {

        val hofundCustomerId = hermaasBookSource.prefs.getString("hofundCustomerId", true)
                ?: return buildFailure(ReturnCode.HOFUND_CUSTOMER_ID_NOT_FOUND)
        // isBlank treats empty and whitespace-only text alike, so "  " fails here without calling
        // the source.
        if (params.emailOrJourney.isBlank()) {
            return buildFailure(Failure().apply {
                this.code = ReturnCode.INTERNAL_ERROR
                this.reason = "emailOrJourney is blank"
            })
        } else {
            // toInt expects the stored id to be decimal integer text such as "42". The return
            // inside also exits execute because also is inline.
            hermaasBookSource.orderMaas(hofundCustomerId.toInt(), params.emailOrJourney).also {
                return when {
                    // A failed order keeps its own failure; only a success reaches the mapper.
                    it.hasFailed() -> buildFailure(it.failure())
                    else -> Result.success(purchasingMapperHermaas.transform(it.get()))
                }
            }
        }
    }
}
