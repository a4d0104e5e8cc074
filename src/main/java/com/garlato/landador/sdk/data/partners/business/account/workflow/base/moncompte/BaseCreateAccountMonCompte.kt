/*
 * Sets up a MonCompte account along one of three paths: migrating stored legacy credentials,
 * creating or upgrading a named account, or creating an anonymous account with a generated
 * password. execute picks the path, and each path calls MonCompteAccountSource. On success, each
 * path writes credentials, tokens or user fields into the source's prefs under fixed keys, and
 * later steps read those keys back. Failed source calls are wrapped with buildFailure, and missing
 * response fields go through handleElvisCheck.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.Civility
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteCivility
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteUser
import com.garlato.landador.sdk.data.partners.business.account.workflow.CreateAccountWorkflow
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.data.partners.core.generateRandomString
import com.garlato.landador.sdk.engine.toolbox.extension.isEmailValid
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.sdk.engine.toolbox.io.Result
import java.util.Date

/**
 * Open, with protected open creation methods, so subclasses can replace the anonymous or
 * nominative steps while keeping the dispatch in execute.
 */
open class BaseCreateAccountMonCompte constructor(
    protected val monCompteAccountSource: MonCompteAccountSource
) : CreateAccountWorkflow {

    /**
     * Branch order sets precedence: if both legacy keys are non-blank, params are ignored
     * entirely. The nominative branch needs all four strings non-blank and a non-null civility,
     * while birthdate may be null. Partially filled params, for example a missing civility, fall
     * through to the anonymous branch.
     */
    override suspend fun execute(params: CreateAccount.Params): Result<Void> {
        val oldLogin: String? = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoOldLogin", true)
        val oldPassword: String? = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoOldEncryptedPassword", true)

        return when {
            // Old account
            oldLogin.isNullOrBlank().not() && oldPassword.isNullOrBlank().not() -> migrateAccount(oldLogin!!, oldPassword!!)
            // Nominative account
            params.firstname.isNullOrBlank().not() && params.lastname.isNullOrBlank().not() &&
                params.email.isNullOrBlank().not() && params.password.isNullOrBlank().not() &&
                params.civility != null -> createNominativeAccount(
                    params.firstname!!, params.lastname!!, params.email!!, params.password!!, params.birthdate, params.civility!!
                )
            // Anonymous account
            else -> createAnonymousAccount()
        }
    }

    protected open suspend fun createAnonymousAccount(): Result<Void> {
        // The password is generated locally and saved only after the server returns an email.
        // transformAccount later reads it back from sharedPrefsGarlatoPwd.
        val password = generateRandomString(8)
        val response = monCompteAccountSource.createAnonymousAccount(password)
        if (response.hasFailed()) return buildFailure(response.failure())

        val accountReport = response.get().report

        // Safe calls mean a null report, a null internetAccount or a null email all end in the
        // failure branch below.
        val email = accountReport?.internetAccount?.email

        return if (email != null) {
            // These two keys form the anonymous login that transformAccount and the
            // re-authentication fallback in migrateAccount read back.
            monCompteAccountSource.prefs.putString("sharedPrefsGarlatoUsername", email, true)
            monCompteAccountSource.prefs.putString("sharedPrefsGarlatoPwd", password, true)
            Result.success()
        } else {
            // No credentials are stored on this path, so a later nominative call cannot take the
            // transform route.
            handleElvisCheck("email", ReturnCode.MON_COMPTE_CREATE_ANONYMOUS)
        }
    }

    protected open suspend fun createNominativeAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        birthdate: Date?,
        civility: Civility
    ): Result<Void> {
        // All problems are collected before returning, so the caller gets every error at once.
        // When reached from execute the strings are already non-blank, so the blank checks only
        // matter for other callers.
        val paramErrors = mutableListOf<ParamError>()

        if (firstname.isBlank()) paramErrors.add(ParamError.EMPTY_FIRSTNAME)
        if (lastname.isBlank()) paramErrors.add(ParamError.EMPTY_LASTNAME)
        if (password.isBlank()) paramErrors.add(ParamError.EMPTY_PASSWORD)
        // An empty email reports only EMPTY_EMAIL; format is checked just for non-blank values.
        if (email.isBlank()) paramErrors.add(ParamError.EMPTY_EMAIL) else if (email.isEmailValid().not()) paramErrors.add(ParamError.INVALID_EMAIL)

        if (paramErrors.isNotEmpty()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE,
                paramErrors
            )
        }

        // An anonymous session that is logged in is upgraded in place instead of creating a second
        // account. Otherwise a fresh nominative account is created.
        return if (monCompteAccountSource.isAnonymous() && monCompteAccountSource.isLogged())
            transformAccount(firstname, lastname, email, password, birthdate, civility)
        else {
            // The shared Civility is mapped to the source's own enum before the call.
            val response = monCompteAccountSource.createNominativeAccount(firstname, lastname, email, password, birthdate, MonCompteCivility.from(civility))
            if (response.hasFailed()) buildFailure(response.failure()) else Result.success()
        }
    }

    // Handle old account
    private suspend fun migrateAccount(oldLogin: String, oldPassword: String): Result<Void> {
        val paramErrors = mutableListOf<ParamError>()

        // Only the login format is checked; the old password is not validated locally.
        if (!oldLogin.isEmailValid()) paramErrors.add(ParamError.INVALID_OLD_EMAIL)

        if (paramErrors.isNotEmpty()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE,
                paramErrors
            )
        }

        val response = monCompteAccountSource.authenticate(oldLogin, oldPassword, true)
        if (response.hasFailed()) return buildFailure(response.failure())

        // Credentials are stored right after authentication and before the token check, so they
        // remain even if the tokens turn out blank. The re-authentication fallback below reads
        // these same keys.
        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoUsername", oldLogin, true)
        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoPwd", oldPassword, true)

        val monCompteAuth = response.get()
        val accessToken = monCompteAuth.accessToken
        val refreshToken = monCompteAuth.refreshToken
        // Both tokens are required. The message records which ones were blank, e.g. "isEmpty ->
        // AccessToken: false, RefreshToken: true".
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> AccessToken: ${accessToken.isNullOrBlank()}, RefreshToken: ${refreshToken.isNullOrBlank()}"
            )
        }

        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoAccessToken", accessToken, true)
        monCompteAccountSource.prefs.putString("sharedPrefsGarlatoRefreshToken", refreshToken, true)

        // A missing firstname, lastname or accountStatus in the fetched user stops migration
        // through handleElvisCheck, before any password change.
        val fetchUserResponse = monCompteAccountSource.fetchUserInfo(accessToken, true)
        if (fetchUserResponse.hasFailed()) return buildFailure(fetchUserResponse.failure())

        val monCompteUser = fetchUserResponse.get()
        val firstname = monCompteUser.firstname ?: return handleElvisCheck("firstname", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)
        val lastname = monCompteUser.lastname ?: return handleElvisCheck("lastname", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)
        val accountStatus = monCompteUser.accountStatus ?: return handleElvisCheck("accountStatus", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)
        // User info is saved before the password rotation, so it persists whichever way the
        // rotation ends.
        saveMonCompteUser(monCompteUser, firstname, lastname, accountStatus)

        // The same generated password is reused by every retry below, so all attempts aim at one
        // target value.
        val newPassword = generateRandomString(8)
        val updateResponse = monCompteAccountSource.updatePassword(accessToken, oldPassword, newPassword, true, true)
        // Fallback order: first update, then refresh the access token and retry, then
        // re-authenticate and retry. Legacy keys are removed only after an update succeeds, so a
        // failed migration is attempted again on the next execute.
        if (updateResponse.hasFailed()) {
            // Token may be invalid, trying to refresh it
            val accessTokenResponse = monCompteAccountSource.refreshAccessToken(refreshToken)
            // When the refresh succeeds, the retry's result is returned directly. Only a failed
            // refresh falls through to re-authentication.
            if (accessTokenResponse.hasFailed().not()) {
                val newAccessToken = accessTokenResponse.get()
                return if (newAccessToken.isBlank()) {
                    buildFailure(
                        ReturnCode.MON_COMPTE_INVALID_TOKEN,
                        "isEmpty -> AccessToken"
                    )
                } else {
                    monCompteAccountSource.prefs.putString("sharedPrefsGarlatoAccessToken", newAccessToken, true)
                    // Retrying updating password
                    updatePasswordRetry(newAccessToken, oldPassword, newPassword)
                }
            }
        } else {
            // Password updated, remove old local vars
            monCompteAccountSource.prefs.remove("sharedPrefsGarlatoOldLogin")
            monCompteAccountSource.prefs.remove("sharedPrefsGarlatoOldEncryptedPassword")
            return Result.success()
        }

        // Refreshing access token failed : re-authenticate and retry update password
        val username = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoUsername", true) ?: return handleElvisCheck("local username", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)
        val pwd = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoPwd", true) ?: return handleElvisCheck("local password", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)
        // Uses the credentials stored earlier in this method, which are the legacy login and
        // password at this point. The third argument is false here, unlike the first authenticate
        // call.
        val authenticationResponse = monCompteAccountSource.authenticate(username, pwd, false)

        if (authenticationResponse.hasFailed()) return buildFailure(authenticationResponse.failure())
        val reAuthAccessToken = authenticationResponse.get().accessToken
        // Re-authentication succeeded, retrying updating password once again (with the previously generated password)
        return updatePasswordRetry(if (reAuthAccessToken.isNullOrBlank()) accessToken else reAuthAccessToken, oldPassword, newPassword)
    }

    protected suspend fun transformAccount(
        firstname: String,
        lastname: String,
        email: String,
        password: String,
        birthdate: Date?,
        civility: Civility
    ): Result<Void> {
        // Reads the anonymous credentials written by createAnonymousAccount; if either is absent
        // the upgrade fails.
        val username = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoUsername", true) ?: return handleElvisCheck("local username", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)
        val pwd = monCompteAccountSource.prefs.getString("sharedPrefsGarlatoPwd", true) ?: return handleElvisCheck("local password", ReturnCode.MON_COMPTE_CREATE_NOMIVATIVE)

        // Sends the new identity together with the current anonymous login so the server can
        // convert that account.
        val response = monCompteAccountSource.transformAccount(firstname, lastname, email, password, username, pwd, birthdate, MonCompteCivility.from(civility))
        return if (response.hasFailed()) buildFailure(response.failure()) else Result.success()
    }

    // Retry password update (not a first call)
    protected suspend fun updatePasswordRetry(accessToken: String, oldPassword: String, newPassword: String): Result<Void> {
        // Single attempt with the last flag false, where the first call in migrateAccount passes
        // true. Success clears the legacy keys, which stops execute from choosing migration again.
        // Failure leaves them in place.
        val updateResponse = monCompteAccountSource.updatePassword(accessToken, oldPassword, newPassword, true, false)
        return if (updateResponse.hasFailed()) buildFailure(updateResponse.failure())
        else {
            // Password updated, remove old local vars
            monCompteAccountSource.prefs.remove("sharedPrefsGarlatoOldLogin")
            monCompteAccountSource.prefs.remove("sharedPrefsGarlatoOldEncryptedPassword")
            Result.success()
        }
    }

    /**
     * Stores the whole user object plus three separate fields. cleanPreferences removes exactly
     * these four keys.
     */
    protected fun saveMonCompteUser(monCompteUser: MonCompteUser, firstname: String, lastname: String, accountStatus: String) {
        with(monCompteAccountSource.prefs) {
            putObject("sharedPrefsGarlatoUserInfo", monCompteUser)
            putString("sharedPrefsGarlatoFirstname", firstname, false)
            putString("sharedPrefsGarlatoLastname", lastname, false)
            putString("sharedPrefsGarlatoAccountStatus", accountStatus, false)
        }
    }

    /**
     * Touches only user-info keys; stored credentials and tokens are left as they are.
     */
    protected fun cleanPreferences() {
        with(monCompteAccountSource.prefs) {
            remove("sharedPrefsGarlatoUserInfo")
            remove("sharedPrefsGarlatoFirstname")
            remove("sharedPrefsGarlatoLastname")
            remove("sharedPrefsGarlatoAccountStatus")
        }
    }

    /**
     * Passes the field name, the failure code and cleanPreferences to buildFailureOnElvisCheck,
     * which builds the returned failure.
     */
    protected fun handleElvisCheck(varName: String, code: FailureCode): Result<Void> {
        return buildFailureOnElvisCheck(varName, code, ::cleanPreferences)
    }
}
