/*
 * Checks the email locally and, only if it passes, asks the Hofund source to send a
 * forgotten-password request, mapping the outcome to a Result. Errors are gathered into a list
 * before any call to the source, so a blank or malformed address never reaches it.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.ResetPasswordWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseResetPasswordHofund(
    protected val hofundAccountSource: HofundAccountSource
) : ResetPasswordWorkflow {

    override suspend fun execute(params: ResetPassword.Params): Result<Nothing> {
        val email = params.email
        // En cas d'erreur, on ajoute dans la liste des errors et on affiche le buildFailure avec la liste
        val errors: MutableList<ParamError> = mutableListOf()
        // The when stops at its first match, so a blank email adds only EMPTY_EMAIL and never
        // INVALID_EMAIL as well; the list holds at most one error.
        when {
            email.isBlank() -> errors.add(ParamError.EMPTY_EMAIL)
            !email.isEmailValid() -> errors.add(ParamError.INVALID_EMAIL)
        }
        if (errors.isNotEmpty()) {
            return buildFailure(ReturnCode.HOFUND_RESET_PASSWORD, errors)
        }

        val result: Result<Nothing> = hofundAccountSource.forgotPassword(email)

        // A failure from the source is rewrapped through buildFailure, and success becomes a fresh
        // empty success.
        return when {
            result.hasFailed() -> buildFailure(result.failure())
            else -> Result.success()
        }
    }

}
