/*
 * Declares a suspending execute() that takes ResetPassword.Params and reports only success or
 * failure, through a Result of Void.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface ResetPasswordWorkflow {
    suspend fun execute(params: ResetPassword.Params): Result<Void>
}
