/*
 * Exposes the cart items currently held by the shared CartManager singleton, read afresh on each
 * call to value, so it reflects the local cart as other workflows leave it.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartWorkflow
import com.garlato.landador.sdk.data.partners.core.manager.CartManager

open class BaseCartCcm(
  protected val ccmBookSource: CcmBookSource
) : CartWorkflow {

  override fun value(): List<CartItem> = CartManager.instance.cartItems
}
