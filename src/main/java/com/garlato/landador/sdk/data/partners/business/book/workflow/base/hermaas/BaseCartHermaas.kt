/*
 * Exposes the cart held by the Hermaas book source as domain cart items, mapping it again on every
 * call instead of caching, so the result follows the source's current cart.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartWorkflow

open class BaseCartHermaas(
  protected val hermaasBookSource: HermaasBookSource,
  protected val cartItemMapperHermaas: CartItemMapperHermaas
) : CartWorkflow {

  override fun value(): List<CartItem> {
    return cartItemMapperHermaas.transform(hermaasBookSource.cart)
  }
}
