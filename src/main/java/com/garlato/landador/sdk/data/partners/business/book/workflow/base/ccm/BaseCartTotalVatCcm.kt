/*
 * Returns the cart's total VAT by reading the raw amount from the shared CartManager singleton and
 * converting it to the SDK Price type with PriceMapperCcm on every call.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartTotalVatWorkflow
import com.garlato.landador.sdk.data.partners.core.manager.CartManager

open class BaseCartTotalVatCcm(
  protected val priceMapperCcm: PriceMapperCcm
) : CartTotalVatWorkflow {

  override fun value(): Price =
    priceMapperCcm.transform(CartManager.instance.cartTotalVat)
}
