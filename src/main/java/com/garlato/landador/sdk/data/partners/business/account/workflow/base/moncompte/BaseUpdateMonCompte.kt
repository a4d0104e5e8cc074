/*
 * Updates the account holder's first name, last name, birth date and civility through
 * MonCompteAccountSource, using tokens kept in its prefs store. execute validates the names, fills
 * in defaults, reads the stored access and refresh tokens and sends the update. A DO_RETRY failure
 * leads to prepareUpdateInfoRetry, which refreshes the access token or, if that fails, logs in
 * again with the stored username and password, saves the new tokens and calls updateInfoRetry for
 * one more attempt. Names are written to prefs only after an update succeeds, and every path
 * reports through Result, with failures built by buildFailure.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.Civility
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteCivility
import com.garlato.landador.sdk.data.partners.business.account.workflow.UpdateWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Calendar
import java.util.Date

/**
 * The account source is protected so subclasses can reach both its network calls and its prefs
 * store.
 */
open class BaseUpdateMonCompte(protected val monCompteAccountSource: MonCompteAccountSource) : UpdateWorkflow {

    /**
     * Only the names can fail validation, because a missing birth date or civility is given a
     * default instead.
     */
    override suspend fun execute(params: UpdateInfo.Params): Result<Void> {

        var firstname = params.firstname
        var lastname = params.lastname
        // Default birth date used when none is given
        val birthDate = params.birthdate ?: Calendar.getInstance().apply {
            set(Calendar.YEAR, 1970)
            set(Calendar.MONTH, 6)
            set(Calendar.DAY_OF_MONTH, 30)
        }.time
        var civility = params.civility
        // A null civility falls back to Civility.Mr before it is mapped to MonCompteCivility.
        if (civility == null) {
            civility = Civility.Mr
        }

        // Both name errors are collected before returning, so a call with neither name fails once,
        // carrying both EMPTY_FIRSTNAME and EMPTY_LASTNAME.
        val paramErrors = listOfNotNull(
            ParamError.EMPTY_FIRSTNAME.takeIf { firstname.isNullOrEmpty() },
            ParamError.EMPTY_LASTNAME.takeIf { lastname.isNullOrEmpty() }
        )
        if (paramErrors.isNotEmpty()) {
            return buildFailure(ReturnCode.MON_COMPTE_UPDATE, null, paramErrors)
        }

        // Both tokens must be non-blank before any network call; the message marks each blank one,
        // e.g. "AccessToken: false, RefreshToken : true" when only the refresh token is missing.
        val savedAccessToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoAccessToken", true)
        val savedRefreshToken = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoRefreshToken", true)
        if (savedAccessToken.isNullOrBlank() || savedRefreshToken.isNullOrBlank()) {
            val message = "isEmpty -> AccessToken: ${savedAccessToken.isNullOrBlank()}, RefreshToken : ${savedRefreshToken.isNullOrBlank()}"
            return buildFailure(ReturnCode.MON_COMPTE_INVALID_TOKEN, message)
        }

        val monCompteCivility = MonCompteCivility.from(civility)

        // The casts to String hold because the name check above returns on null or empty names.
        val updateInfo = monCompteAccountSource.updateInfo(savedAccessToken, firstname as String, lastname as String, birthDate, monCompteCivility, true)
        if (updateInfo.hasFailed()) {
            when (updateInfo.failure().code) {
                // Only DO_RETRY starts the token refresh path; NOT_LOGGED skips the update and
                // returns the result of fetching user info with the current token; any other
                // failure is passed on unchanged.
                ReturnCode.MON_COMPTE_UPDATE_DO_RETRY -> return prepareUpdateInfoRetry(firstname, lastname, birthDate, civility, savedAccessToken, savedRefreshToken)
                ReturnCode.MON_COMPTE_NOT_LOGGED -> return fetchUserInfo(savedAccessToken)
                else -> return buildFailure(updateInfo.failure())
            }
        }

        // Names are cached only after the server has accepted the update.
        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoFirstname", firstname, false)
        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoLastname", lastname, false)
        // A successful update still returns a failure if fetching user info fails, even though the
        // names are already saved.
        return fetchUserInfo(savedAccessToken)
    }

    private suspend fun fetchUserInfo(
        accessToken: String
    ): Result<Void> {
        // Only success or failure is kept; the fetched data itself is not returned to the caller.
        val fetchUserInfo = monCompteAccountSource.fetchUserInfo(accessToken, false)
        if (fetchUserInfo.hasFailed()) {
            return buildFailure(fetchUserInfo.failure())
        }
        return Result.success()
    }

    // Refreshes the access token, or logs in again with the stored credentials, then retries the update.
    private suspend fun prepareUpdateInfoRetry(
        firstname: String,
        lastname: String,
        birthDate: Date,
        civility: Civility,
        savedAccessToken: String,
        savedRefreshToken: String?
    ): Result<Void> {

        // The cast holds for calls from execute, which returns early on a blank refresh token.
        val refreshAccessToken = monCompteAccountSource.refreshAccessToken(savedRefreshToken as String)
        if (refreshAccessToken.hasFailed()) {
            // When the refresh fails, a full login with the stored credentials is tried; a missing
            // username or password ends with a MON_COMPTE_UPDATE failure that names the missing
            // value.
            val username = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoUsername", true) ?: return handleElvisCheck("local username")
            val password = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoPwd", true) ?: return handleElvisCheck("local password")

            val authenticate = monCompteAccountSource.authenticate(username, password, false)
            if (authenticate.hasFailed()) {
                return buildFailure(authenticate.failure())
            } else {
                // The credentials are written back only after a successful login.
                monCompteAccountSource.prefs.putString("sharedPrefsGarlatoUsername", username, true)
                monCompteAccountSource.prefs.putString("sharedPrefsGarlatoPwd", password, true)

                val auth = authenticate.get()
                // The login result must carry both tokens, and both are stored before the retry so
                // later calls use them.
                if (auth.accessToken.isNullOrBlank() || auth.refreshToken.isNullOrBlank()) {
                    val message = "isEmpty -> AccessToken: ${auth.accessToken.isNullOrBlank()}, RefreshToken: ${auth.refreshToken.isNullOrBlank()}"
                    return buildFailure(ReturnCode.MON_COMPTE_INVALID_TOKEN, message)
                } else {
                    monCompteAccountSource.prefs.putString("sharedPrefsGarlatoAccessToken", auth.accessToken as String, true)
                    monCompteAccountSource.prefs.putString("sharedPrefsGarlatoRefreshToken", auth.refreshToken as String, true)

                    return updateInfoRetry(auth.accessToken as String, firstname, lastname, birthDate, civility)
                }
            }
        } else {
            // Only the access token is replaced; the stored refresh token is kept as it was.
            monCompteAccountSource.prefs.putString("sharedPrefsGarlatoAccessToken", refreshAccessToken.get(), true)
            return updateInfoRetry(refreshAccessToken.get(), firstname, lastname, birthDate, civility)
        }
    }

    /**
     * This is the last update attempt: any failure, including another DO_RETRY, is returned as is,
     * so the workflow retries at most once.
     */
    private suspend fun updateInfoRetry(
        savedAccessToken: String,
        firstname: String,
        lastname: String,
        birthDate: Date,
        civility: Civility
    ): Result<Void> {

        // The parameter is shadowed by its MonCompteCivility mapping, the form the source's
        // updateInfo takes.
        @Suppress("NAME_SHADOWING") val civility = MonCompteCivility.from(civility)

        val updateInfo = monCompteAccountSource.updateInfo(savedAccessToken, firstname, lastname, birthDate, civility)
        if (updateInfo.hasFailed()) {
            return buildFailure(updateInfo.failure())
        }

        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoFirstname", firstname, false)
        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoLastname", lastname, false)
        return Result.success()
    }

    /**
     * Failures for missing stored values use the same MON_COMPTE_UPDATE code as the name check.
     */
    private fun handleElvisCheck(varName: String): Result<Void> =
        buildFailureOnElvisCheck(varName, ReturnCode.MON_COMPTE_UPDATE)
}
