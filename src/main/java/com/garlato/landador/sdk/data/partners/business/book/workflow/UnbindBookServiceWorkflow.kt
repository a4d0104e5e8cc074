/*
 * Declares a synchronous call that takes UnbindBookService parameters and returns nothing.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService

interface UnbindBookServiceWorkflow {
    fun execute(params: UnbindBookService.Params)
}
