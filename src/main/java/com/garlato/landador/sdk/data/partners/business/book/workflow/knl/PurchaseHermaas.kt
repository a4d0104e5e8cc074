/*
 * Replaces the inherited purchase with a sequence of checks that ends in placing a Hermaas book
 * order. It first needs a stored Hofund customer id and a non-empty cart, and each of these fails
 * fast with its own ReturnCode. It then needs a successful Justride authentication, and only after
 * that does it call orderBook. The raw order result is mapped to the domain Purchasing. Each
 * failure along the way is returned at once, so no later step runs after an earlier one fails.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PurchasingMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasPurchasing
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BasePurchaseHermaas
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.knl.AuthenticateJustride
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.sdk.engine.toolbox.io.Result

class PurchaseHermaas(hermaasBookSource: HermaasBookSource,
                      private val justrideTicketSource: JustrideTicketSource,
                      private val hofundAccountSource: HofundAccountSource,
                      purchasingMapperHermaas: PurchasingMapperHermaas) : BasePurchaseHermaas(hermaasBookSource, purchasingMapperHermaas) {
    /**
     * The checks run from local ones to remote ones, so that an empty cart or a missing id never
     * triggers an authentication or order request.
     */
    override suspend fun execute(params: Purchase.Params): Result<Purchasing> {
        // If the customer id is missing from the account preferences, the call fails right away
        // with HOFUND_CUSTOMER_ID_NOT_FOUND, before anything else is checked.
        val hofundCustomerId = hofundAccountSource.prefs.getString("hofundCustomerId", true) ?: return buildFailure(ReturnCode.HOFUND_CUSTOMER_ID_NOT_FOUND)
        val cartItems = params.cartItems
        // A null list and an empty list are both rejected with HERMAAS_EMPTY_CART.
        if (cartItems == null || cartItems.isEmpty()) {
            return buildFailure(Failure().apply {
                code = ReturnCode.HERMAAS_EMPTY_CART
                reason = "cartItems is null or empty"})
        }
        // Justride authentication is built for each purchase from both the ticket source and the
        // account source, and it must succeed before the order is placed.
        val authenticateJustrideWorkflow = AuthenticateJustride(justrideTicketSource, hofundAccountSource)
        val authenticateJustrideResponse = authenticateJustrideWorkflow.execute(false)
        if (authenticateJustrideResponse.hasFailed()) return buildFailure(authenticateJustrideResponse.failure())

        // The stored customer id is kept as a string and turned into an Int only here, where
        // orderBook needs it.
        val orderBookResponse = hermaasBookSource.orderBook(hofundCustomerId.toInt(), params.emailOrJourney, params.cartItems)
        return if (orderBookResponse.hasFailed()) {
            buildFailure(orderBookResponse.failure())
        } else {
            // The untyped order result is cast to HermaasPurchasing and then mapped, so orderBook
            // has to return that type on success.
            val purchasing = purchasingMapperHermaas.transform(orderBookResponse.get() as HermaasPurchasing)
            Result.success(purchasing)
        }
    }
}
