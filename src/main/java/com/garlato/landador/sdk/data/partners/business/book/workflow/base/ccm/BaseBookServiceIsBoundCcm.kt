/*
 * Reports whether the book service is currently bound, asking the CCM book source synchronously on
 * each call.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.BookServiceIsBoundWorkflow

open class BaseBookServiceIsBoundCcm(
  protected val ccmBookSource: CcmBookSource
) : BookServiceIsBoundWorkflow {

  override fun value(): Boolean = ccmBookSource.appIsBound()
}
