/*
 * Returns the cart's total price by reading the raw total from the shared CartManager singleton
 * and converting it to the SDK Price type with PriceMapperCcm on every call.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartTotalPriceWorkflow
import com.garlato.landador.sdk.data.partners.core.manager.CartManager

open class BaseCartTotalPriceCcm(
  protected val priceMapperCcm: PriceMapperCcm
) : CartTotalPriceWorkflow {

  override fun value(): Price =
    priceMapperCcm.transform(CartManager.instance.cartTotalPrice)
}
