/*
 * Adds no behavior of its own: it hands the book source and the price mapper unchanged to
 * BaseCartTotalPriceHermaas, so the cart total price comes from the inherited code.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseCartTotalPriceHermaas

class CartTotalPriceHermaas(hermaasBookSource: HermaasBookSource, priceMapperHermaas: PriceMapperHermaas) : BaseCartTotalPriceHermaas(hermaasBookSource, priceMapperHermaas)
