/*
 * Hermaas orders variant that adds no behaviour of its own; every dependency goes straight to
 * BaseGetOrdersHermaas.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo

import android.content.Context

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.GetOrdersMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseGetOrdersHermaas

/**
 * Besides the source and mapper it takes an Android Context and Gson, and forwards all four in the
 * same order.
 */
class GetOrdersHermaas (
    hermaasBookSource: HermaasBookSource,
    getOrdersMapperHermaas: GetOrdersMapperHermaas,
    context: Context,
    gson: Gson
) : BaseGetOrdersHermaas(hermaasBookSource, getOrdersMapperHermaas, context, gson)
