/*
 * Declares the contract for loading the list of orders as a suspending call, wrapping the outcome
 * in a Result; implementations may also throw FileNotFoundException.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.Order
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders
import com.garlato.landador.sdk.engine.toolbox.io.Result

import java.io.FileNotFoundException

interface GetOrdersWorkflow {
  @Throws(FileNotFoundException::class)
  suspend fun execute(params: GetOrders.Params): Result<List<Order>>
}
