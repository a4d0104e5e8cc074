/*
 * Loads a customer's Hermaas orders and keeps the last fetched list as JSON in a private
 * per-customer file. That file is served on request or when the remote call fails. A successful
 * fetch is mapped and cached, and only then narrowed to one order.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garlato.landador.sdk.data.partners.business.book.Order
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.GetOrdersMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.GetOrdersWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.extension.doesFileExists
import com.garlato.landador.sdk.engine.toolbox.io.Result
import kotlin.io.use

open class BaseGetOrdersHermaas(
  protected val hermaasBookSource: HermaasBookSource,
  protected val getOrdersMapperHermaas: GetOrdersMapperHermaas,
  protected val context: Context,
  protected val gson: Gson
) : GetOrdersWorkflow {

  override suspend fun execute(params: GetOrders.Params): Result<List<Order>> {
    // Without a stored customer id nothing can be fetched or cached, so the method fails at once.
    val hofundCustomerId =
      hermaasBookSource.prefs.getString("hofundCustomerId", true)
        ?: return buildFailure(ReturnCode.HOFUND_CUSTOMER_ID_NOT_FOUND)
    // One cache file per customer, e.g. id 42 gives hermaas_orders_42.
    val localOrdersFilename = "hermaas_orders_$hofundCustomerId"
    // localData skips the network and returns the cache, which is empty if no file exists yet.
    if (params.localData) {
      return readLocalOrders(filename = localOrdersFilename)
    }
    val result = hermaasBookSource.getOrders(
      customerId = hofundCustomerId,
      minDepartureDate = params.minDepartureDate,
      maxDepartureDate = params.maxDepartureDate
    )
    if (result.hasFailed()) {
      // Without a specific order requested, fall back to the locally cached orders
      return if (params.orderId != null) {
        buildFailure(result.failure())
      } else {
        readLocalOrders(filename = localOrdersFilename)
      }
    }
    var orders = getOrdersMapperHermaas.transform(result.get())
    // The full list is cached before the orderId filter, so a single-order request never shrinks
    // the cache.
    writeLocalOrders(filename = localOrdersFilename, orders = orders)
    if (params.orderId != null) {
      // Yields zero or one order; an unknown id gives an empty success, not a failure.
      orders = listOfNotNull(orders.firstOrNull { it.id == params.orderId })
    }
    return Result.success(orders)
  }

  private fun readLocalOrders(filename: String): Result<List<Order>> {
    if (context.doesFileExists(filename)) {
      val jsonOrders = context.openFileInput(filename).bufferedReader().use { it.readText() }
      // The anonymous TypeToken keeps the List<Order> element type, so Gson builds Order objects.
      val orders: List<Order> = gson.fromJson(jsonOrders, object : TypeToken<List<Order>>() {}.type)
      return Result.success(orders)
    } else {
      return Result.success(emptyList())
    }
  }

  private fun writeLocalOrders(
    filename: String,
    orders: List<Order>
  ) {
    // MODE_PRIVATE replaces earlier contents, and use closes the stream even if writing throws.
    context.openFileOutput(filename, Context.MODE_PRIVATE).use {
      val jsonOrders = Gson().toJson(orders)
      it.write(jsonOrders.toByteArray())
    }
  }
}
