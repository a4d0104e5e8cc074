/*
 * Signs a user in to MonCompte and fills the source's preferences step by step, returning at the
 * first failure. It checks the username and password, authenticates, saves the credentials, checks
 * and saves both tokens, then fetches the user and saves the profile fields. Each step depends on
 * the one before: the user fetch uses the stored access token's value. Because the credentials are
 * written before the tokens are checked, they stay in preferences even when a later step fails.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte.BaseAuthenticateMonCompte
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Workflow specific to the MonCompte account
 */
class AuthenticateMonCompte(
    monCompteAccountSource: MonCompteAccountSource
) : BaseAuthenticateMonCompte(monCompteAccountSource) {

    override suspend fun execute(params: Authenticate.Params): Result<Void> {
        // Gathers every parameter error before returning, so one failure can report several; a
        // blank username with an empty password gives [EMPTY_EMAIL, EMPTY_PASSWORD].
        buildList {
            run {
                // The blank check comes first, so an empty username gets only EMPTY_EMAIL and
                // never also INVALID_EMAIL.
                if (params.username.isBlank()) add(ParamError.EMPTY_EMAIL)
                else if (!params.username.isEmailValid()) add(ParamError.INVALID_EMAIL)
            }
            run {
                if (params.password.isEmpty()) add(ParamError.EMPTY_PASSWORD)
            }

        }.also { if (it.isNotEmpty()) return buildFailure(ReturnCode.MON_COMPTE_AUTHENTICATE, it) }

        val authResult = monCompteAccountSource.authenticate(params.username, params.password, false)
        if (authResult.hasFailed()) return buildFailure(authResult.failure())

        // CreateAccountMonCompte reads these two keys back, with the same boolean, for anonymous
        // accounts.
        with(monCompteAccountSource.prefs) {
            putString("sharedPrefsGarlatoUsername", params.username, true)
            putString("sharedPrefsGarlatoPwd", params.password, true)
        }

        val auth = authResult.get()
        (auth.accessToken to auth.refreshToken).also { token ->
            if (token.first.isNullOrBlank() || token.second.isNullOrBlank())
                // The message shows which token was missing, for example "isEmpty -> AccessToken:
                // false, RefreshToken: true".
                return buildFailure(
                    ReturnCode.MON_COMPTE_INVALID_TOKEN,
                    "isEmpty -> AccessToken: ${token.first.isNullOrBlank()}, RefreshToken: ${token.second.isNullOrBlank()}"
                )
            with(monCompteAccountSource.prefs) {
                // The non-null assertions rely on the return above, which leaves the block
                // whenever either token is null or blank.
                putString("sharedPrefsGarlatoAccessToken", token.first!!, true)
                putString("sharedPrefsGarlatoRefreshToken", token.second!!, true)
            }
        }

        // The access token was checked above, so the assertion cannot fail here.
        val userResult = monCompteAccountSource.fetchUserInfo(auth.accessToken!!, false)
        if (userResult.hasFailed()) return buildFailure(userResult.failure())

        val user = userResult.get()
        // Fields are checked in this order, and the first missing one returns.
        val firstname = user.firstname ?: return handleElvisCheck("firstname")
        val lastname = user.lastname ?: return handleElvisCheck("lastname")
        val accountStatus = user.accountStatus ?: return handleElvisCheck("accountStatus")

        // These are written only once all three fields are present.
        with(monCompteAccountSource.prefs) {
            putObject("sharedPrefsGarlatoUserInfo", user)
            putString("sharedPrefsGarlatoFirstname", firstname, false)
            putString("sharedPrefsGarlatoLastname", lastname, false)
            putString("sharedPrefsGarlatoAccountStatus", accountStatus, false)
        }

        return Result.success()
    }

    /**
     * Clears only the profile keys; credentials and tokens stay.
     */
    private fun cleanPreferences() {
        monCompteAccountSource.prefs.run {
            remove("sharedPrefsGarlatoUserInfo")
            remove("sharedPrefsGarlatoFirstname")
            remove("sharedPrefsGarlatoLastname")
            remove("sharedPrefsGarlatoAccountStatus")
        }
    }

    /**
     * Passes the field name, the authenticate return code and cleanPreferences on to
     * buildFailureOnElvisCheck.
     */
    private fun handleElvisCheck(varName: String): Result<Void> = buildFailureOnElvisCheck(
        varName,
        ReturnCode.MON_COMPTE_AUTHENTICATE,
        ::cleanPreferences
    )
}
