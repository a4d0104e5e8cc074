/*
 * Relays a Result with a list of Order to the callback inside the GetOrders params, and does no
 * error handling of its own.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.book.Order
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class GetOrdersCallback(private val params: GetOrders.Params) : (Result<List<Order>>) -> Unit {
    override fun invoke(result: Result<List<Order>>) {
        params.callback.onResult(result)
    }
}
