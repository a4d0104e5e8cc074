/*
 * Binds the book service for the activity given in the parameters by delegating directly to the
 * CCM book source's appBind and returning its Result unchanged.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.BindBookServiceWorkflow
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseBindBookServiceCcm(
  protected val ccmBookSource: CcmBookSource
) : BindBookServiceWorkflow {

  override suspend fun execute(params: BindBookService.Params): Result<Boolean> =
    ccmBookSource.appBind(params.activity)
}
