/*
 * Adds no behavior of its own: it only forwards the given HermaasBookSource to
 * BaseAddToCartHermaas, which does all the work.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseAddToCartHermaas

class AddToCartHermaas(hermaasBookSource: HermaasBookSource) : BaseAddToCartHermaas(hermaasBookSource)
