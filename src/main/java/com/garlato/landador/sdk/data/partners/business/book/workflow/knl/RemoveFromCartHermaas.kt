/*
 * Adds no behavior of its own: it only forwards the given HermaasBookSource to
 * BaseRemoveFromCartHermaas, which removes items from the cart.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BaseRemoveFromCartHermaas

class RemoveFromCartHermaas(hermaasBookSource: HermaasBookSource) : BaseRemoveFromCartHermaas(hermaasBookSource)
