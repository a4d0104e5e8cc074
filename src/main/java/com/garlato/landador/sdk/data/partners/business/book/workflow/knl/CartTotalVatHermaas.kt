/*
 * Adds no behavior of its own: it forwards the book source and the price mapper unchanged to
 * BaseCartTotalVatHermaas, so the VAT total comes from the inherited code.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseCartTotalVatHermaas

class CartTotalVatHermaas(hermaasBookSource: HermaasBookSource, priceMapperHermaas: PriceMapperHermaas) : BaseCartTotalVatHermaas(hermaasBookSource, priceMapperHermaas)
