/*
 * Adds no behavior of its own: it forwards the book source and the cart item mapper unchanged to
 * BaseCartHermaas, so every cart operation comes from the inherited code.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseCartHermaas

 class CartHermaas(hermaasBookSource: HermaasBookSource, cartItemMapperHermaas: CartItemMapperHermaas) : BaseCartHermaas(hermaasBookSource, cartItemMapperHermaas)
