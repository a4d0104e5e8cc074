/*
 * Checks the login input, asks MonCompteAccountSource for tokens, stores them, then fetches the
 * user and stores the user's name, account status and a non-anonymous flag. The tokens stored here
 * are the ones BaseFetchUserInfoMonCompte and BaseUpdatePasswordMonCompte read later. Each failing
 * step returns at once with its own failure, and earlier writes are kept.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.workflow.AuthenticateWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Logs in, stores the credentials and the tokens, then fetches and stores the user.
 */
open class BaseAuthenticateMonCompte(protected val monCompteAccountSource: MonCompteAccountSource) : AuthenticateWorkflow {

    override suspend fun execute(params: Authenticate.Params): Result<Void> {
        val errors = arrayListOf<ParamError>()
        if (params.username.isBlank()) errors.add(ParamError.EMPTY_EMAIL)
        else if (!params.username.isEmailValid()) errors.add(ParamError.INVALID_EMAIL)
        // isEmpty, so unlike the Hofund check a password of spaces passes and is sent to the
        // server.
        if (params.password.isEmpty()) errors.add(ParamError.EMPTY_PASSWORD)
        if (errors.isNotEmpty()) return buildFailure(ReturnCode.MON_COMPTE_AUTHENTICATE, errors)

        val authResult = monCompteAccountSource.authenticate(params.username, params.password, true)
        if (authResult.hasFailed()) return buildFailure(authResult.failure())
        val accessToken = authResult.get().accessToken
        val refreshToken = authResult.get().refreshToken
        // Null or blank tokens fail as MON_COMPTE_INVALID_TOKEN before anything is stored.
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
            return buildFailure(ReturnCode.MON_COMPTE_INVALID_TOKEN, "accessToken or refreshToken is empty")
        }
        // The tokens are stored before the user fetch. If that fetch fails, they stay stored while
        // the name fields keep their earlier values.
        with(monCompteAccountSource.prefs) {
            putString("sharedPrefsGarlatoAccessToken", accessToken, true)
            putString("sharedPrefsGarlatoRefreshToken", refreshToken, true)
        }
        // Uses the token just received, not a read back from prefs.
        val userResult = monCompteAccountSource.fetchUserInfo(accessToken, true)
        if (userResult.hasFailed()) return buildFailure(userResult.failure())
        val user = userResult.get()
        with(monCompteAccountSource.prefs) {
            // Null user fields are stored as "", so later reads see an empty string, not an absent
            // key.
            putString("sharedPrefsGarlatoFirstname", user.firstname ?: "", false)
            putString("sharedPrefsGarlatoLastname", user.lastname ?: "", false)
            putString("sharedPrefsGarlatoAccountStatus", user.accountStatus ?: "", false)
            putBoolean("sharedPrefsGarlatoIsAnonymous", false)
        }
        return Result.success()
    }
}
