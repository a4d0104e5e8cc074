/*
 * Checks the login input, signs in through HofundAccountSource, then copies the returned user, its
 * id and its four token strings into hofundAccountSource.prefs under hofund* keys.
 * BaseUpdatePasswordHofund later reads these keys and BaseLogoutHofund removes them. Input errors
 * are gathered into one failure instead of stopping at the first one. A missing id or token field
 * ends the call with a HOFUND_AUTHENTICATE failure and removes hofundId.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.AuthenticateWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Logs in with the username and password, then stores the session and the credentials.
 */
open class BaseAuthenticateHofund(protected val hofundAccountSource: HofundAccountSource) : AuthenticateWorkflow {

    override suspend fun execute(params: Authenticate.Params): Result<Void> {
        val errors = arrayListOf<ParamError>()
        // The else makes the email errors exclusive, so at most one is added. For example,
        // username "" with password " " gives [EMPTY_EMAIL, EMPTY_PASSWORD].
        if (params.username.isBlank()) errors.add(ParamError.EMPTY_EMAIL)
        else if (!params.username.isEmailValid()) errors.add(ParamError.INVALID_EMAIL)
        // isBlank means a password made only of spaces counts as empty here.
        // BaseAuthenticateMonCompte uses isEmpty instead.
        if (params.password.isBlank()) errors.add(ParamError.EMPTY_PASSWORD)
        if (errors.isNotEmpty()) return buildFailure(ReturnCode.HOFUND_AUTHENTICATE, errors)

        val userResult = hofundAccountSource.login(params.username, params.password)
        if (userResult.hasFailed()) return buildFailure(userResult.failure())
        val user = userResult.get()
        // id and token are checked before any write. Even so, missing() removes a hofundId kept
        // from an earlier session.
        val id = user.id ?: return missing("id")
        val token = user.token ?: return missing("token")
        with(hofundAccountSource.prefs) {
            putString("hofundUsername", params.username, true)
            putString("hofundPassword", params.password, true)
            putObject("hofundUser", user)
            putString("hofundId", id, true)
            // An absent attribute map or an absent id_customer key stores "". A value that is not
            // a String would make the cast throw.
            putString("hofundCustomerId", user.attributes?.get("id_customer") as String? ?: "", true)
            // The elvis return leaves execute from inside with, so keys written above this line
            // stay stored, and only hofundId is dropped by missing().
            putString("hofundAccessToken", token.accessToken ?: return missing("accessToken"), true)
            putString("hofundRefreshToken", token.refreshToken ?: return missing("refreshToken"), true)
            putString("hofundTokenType", token.tokenType ?: return missing("tokenType"), true)
            putString("hofundIdToken", token.idToken ?: return missing("idToken"), true)
            putBoolean("hofundIsAnonymous", false)
        }
        return Result.success()
    }

    /**
     * The cleanup block removes hofundId, which BaseUpdatePasswordHofund requires, so a
     * half-stored session cannot change the password.
     */
    private fun missing(varName: String): Result<Void> =
        buildFailureOnElvisCheck(varName, ReturnCode.HOFUND_AUTHENTICATE) { hofundAccountSource.prefs.remove("hofundId") }
}
