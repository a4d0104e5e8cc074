/*
 * Suspending contract: execute takes BindBookService.Params and returns a Result carrying a
 * Boolean.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface BindBookServiceWorkflow {
    suspend fun execute(params: BindBookService.Params): Result<Boolean>
}
