/*
 * Empties the Hermaas cart by resetting the book source's cart state; nothing is returned, so no
 * failure can be reported.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.DropCartWorkflow

open class BaseDropCartHermaas(protected val hermaasBookSource: HermaasBookSource) :
  DropCartWorkflow {

  override fun execute() {
    hermaasBookSource.resetCart()
  }
}
