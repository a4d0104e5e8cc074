/*
 * Hermaas ticket price variant with no overrides, so all of its work is done by
 * BaseGetTicketPricesHermaas.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseGetTicketPricesHermaas

/**
 * Unlike the orders variant, it takes no mapper, only the source and Gson.
 */
class GetTicketPricesHermaas (
    hermaasBookSource: HermaasBookSource,
    gson: Gson
) : BaseGetTicketPricesHermaas(hermaasBookSource, gson)
