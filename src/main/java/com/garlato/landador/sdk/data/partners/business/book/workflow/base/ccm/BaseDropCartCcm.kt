/*
 * Empties the cart both in local state and on the CCM book source.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.DropCartWorkflow
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager

open class BaseDropCartCcm(
  internal var ccmBookSource: CcmBookSource
) : DropCartWorkflow {

  override fun execute() {
    // The local cart and cached offers are cleared first, and only then is the source asked to
    // drop its cart. Because execute returns nothing, the caller gets no outcome.
    CartManager.instance.dropLocalCart()
    DataManager.instance.dropLocalOffers()
    ccmBookSource.productDropCart()
  }
}
