/*
 * Gives the callback stored in the Purchase params the Purchasing Result it was invoked with,
 * unchanged and whether or not it succeeded.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class PurchaseCallback(private val params: Purchase.Params) : (Result<Purchasing>) -> Unit {
    override fun invoke(result: Result<Purchasing>) {
        params.callback.onResult(result)
    }
}
