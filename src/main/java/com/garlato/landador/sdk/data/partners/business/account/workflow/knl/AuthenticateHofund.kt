/*
 * Checks the sign-in input, logs in through the Hofund account source, and on success saves the
 * credentials, the user object, its ids and its token fields in the source's preferences. Control
 * runs from the input checks to the login call, then to null checks on the returned user's fields.
 * A failed login clears the stored session keys through cleanPreferences. A missing required field
 * routes through handleElvisCheck, which passes cleanPreferences to the shared failure builder.
 * That cleanup never removes the stored username, password or customer id.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.knl

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund.BaseAuthenticateHofund
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

class AuthenticateHofund(hofundAccountSource: HofundAccountSource): BaseAuthenticateHofund(hofundAccountSource) {

    override suspend fun execute(params: Authenticate.Params): Result<Void> {
        val username = params.username
        val password = params.password

        // Every error is collected so one failure reports them all: for example, a blank username
        // and a blank password give both EMPTY_EMAIL and EMPTY_PASSWORD.
        val errors = arrayListOf<ParamError>()
        if (username.isBlank()) {
            errors.add(ParamError.EMPTY_EMAIL)
        } else if (!username.isEmailValid()) {
            errors.add(ParamError.INVALID_EMAIL)
        }

        if (password.isBlank()) {
            errors.add(ParamError.EMPTY_PASSWORD)
        }

        if (errors.isNotEmpty()) {
            return buildFailure(ReturnCode.HOFUND_AUTHENTICATE, errors)
        }

        val userResult = hofundAccountSource.login(username, password)

        if (userResult.hasFailed()) {
            cleanPreferences()

            return buildFailure(userResult.failure())
        }

        val user = userResult.get()

        val id = user.id ?: return handleElvisCheck("id")
        // The customer id is optional: a missing attributes map or a missing entry falls back to
        // an empty string instead of failing.
        val customerId = user.attributes?.get("id_customer") as String? ?: ""
        // Each required field returns early on null, so nothing is written to preferences unless
        // all five are present.
        val accessToken = user.token?.accessToken ?: return handleElvisCheck("accessToken")
        val refreshToken = user.token?.refreshToken ?: return handleElvisCheck("refreshToken")
        val tokenType = user.token?.tokenType ?: return handleElvisCheck("tokenType")
        val idToken = user.token?.idToken ?: return handleElvisCheck("idToken")

        with(hofundAccountSource.prefs) {
            putString("hofundUsername", username, true)
            putString("hofundPassword", password, true)
            putObject("hofundUser", user)
            putString("hofundId", id, true)
            putString("hofundCustomerId", customerId, true)
            putString("hofundAccessToken", accessToken, true)
            putString("hofundRefreshToken", refreshToken, true)
            putString("hofundTokenType", tokenType, true)
            putString("hofundIdToken", idToken, true)
            // Records the user as not anonymous, a key that cleanPreferences also removes.
            putBoolean("hofundIsAnonymous", false)
        }

        return Result.success()
    }

    private fun cleanPreferences() {
        with(hofundAccountSource.prefs) {
            remove("hofundId")
            remove("hofundUser")
            remove("hofundAccessToken")
            remove("hofundRefreshToken")
            remove("hofundTokenType")
            remove("hofundIdToken")
            remove("hofundIsAnonymous")
        }
    }

    /**
     * Tags the failure with the authenticate return code and names the null field, for example
     * "idToken".
     */
    private fun handleElvisCheck(nullParam: String): Result<Void> = buildFailureOnElvisCheck(nullParam, ReturnCode.HOFUND_AUTHENTICATE, ::cleanPreferences)
}
