/*
 * Declares a suspending call that turns Purchase parameters into a Purchasing value, or a failure,
 * held in a Result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface PurchaseWorkflow {
    suspend fun execute(params: Purchase.Params): Result<Purchasing>
}
