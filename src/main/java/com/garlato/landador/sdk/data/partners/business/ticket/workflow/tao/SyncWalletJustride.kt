/*
 * Synchronises a Justride ticket wallet once a MonCompte session is available. When the user is
 * logged in, execute tries to refresh the stored tokens and then reads them back from prefs.
 * Otherwise it creates an anonymous MonCompte account with a random password, logs in, and saves
 * the credentials, tokens and user info. Both paths end in authenticateThenSyncWallet. There, a
 * JUSTRIDE_LOGIN_RESULT_DEFAULT_DO_RETRY failure leads to a token refresh, or else a
 * username/password login, followed by one more Justride attempt. The prefs keys are the state
 * these steps share: later steps read the tokens and credentials that earlier steps write.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow.tao

import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteAuth
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteUser
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap.CreateAnonymousAccountResponse
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.workflow.base.justride.BaseSyncWalletJustride
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.data.partners.core.generateRandomString
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Adds MonCompte account handling to BaseSyncWalletJustride; the justrideTicketSource used in the
 * methods below comes from the constructor argument handed to the base class.
 */
class SyncWalletJustride(
    justrideTicketSource: JustrideTicketSource,
    private val monCompteAccountSource: MonCompteAccountSource
) : BaseSyncWalletJustride(justrideTicketSource) {
    /**
     *  + SI user logged avec MonCompte: refresh token puis authenticate to justride
     *  + SINON création d'un compte MonCompte anonyme, puis authenticate to justride
     *  Le wallet justride est ensuite synchronisé.
     */
    override suspend fun execute(params: SyncWallet.Params): Result<Void> {
        // In the logged-in path, tokens are read back from prefs after refreshToken(), so they are
        // either the freshly stored ones or, if the refresh stopped early, the ones already there.
        if (monCompteAccountSource.isLogged()) {
            // The refresh result is not checked: the tokens stored in the preferences are used as they are.
            refreshToken()
            // The user object may be absent; its portalTechnicalId is then passed to Justride as
            // null.
            val user: MonCompteUser? = monCompteAccountSource.prefs.getObject<MonCompteUser>(
                "sharedPrefsGarlatoUserInfo",
                MonCompteUser::class.java
            )
            val accessToken: String? = monCompteAccountSource.prefs
                .getString("sharedPrefsGarlatoAccessToken", true)
            val refreshToken: String? = monCompteAccountSource.prefs
                .getString("sharedPrefsGarlatoRefreshToken", true)
            // A null or blank token ends the flow here, and the message shows which one was blank,
            // e.g. "isEmpty -> AccessToken: false, RefreshToken: true" when only the refresh token
            // is missing.
            if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                return buildFailure(
                    ReturnCode.MON_COMPTE_INVALID_TOKEN,
                    "isEmpty -> AccessToken: ${accessToken.isNullOrBlank()}, RefreshToken: ${refreshToken.isNullOrBlank()}"
                )
            }
            return authenticateThenSyncWallet(user?.portalTechnicalId, accessToken, refreshToken, params.deviceChange)
        }
        // user is not authenticated with moncompte :
        // 1 - create a new anonymous MonCompte account
        // 2 - authenticate to MonCompte with the generated credentials
        // 3 - store the access and refresh tokens
        // 4 - get user data
        // 5 - authenticate to justride
        // 6 - synchronize justride user wallet
        val newPassword: String = generateRandomString(length = 8)

        // The 8-character password generated above is the only credential for the new anonymous
        // account, so it is later kept in prefs for the username/password fallback.
        val result: Result<CreateAnonymousAccountResponse> =
            monCompteAccountSource.createAnonymousAccount(newPassword)
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }
        // Moncompte user is created
        val email = result.get().report?.internetAccount?.email as String
        // The email from the creation report and the generated password are used right away to
        // open a MonCompte session.
        val authSoapResult: Result<MonCompteAuth> =
            monCompteAccountSource.authenticate(
                email,
                newPassword,
                false
            )
        if (authSoapResult.hasFailed()) {
            return buildFailure(authSoapResult.failure())
        }
        // Username and password are saved before the tokens are checked, so refreshToken() and the
        // retry path can log in again later with these values.
        monCompteAccountSource.prefs.apply {
            putString("sharedPrefsGarlatoUsername", email, true)
            // Mot de passe est stocké pour connexion a MonCompte quand accessToken est err , on reconduit un authentification normal.
            putString("sharedPrefsGarlatoPwd", newPassword, true)
        }
        val moncompteData: MonCompteAuth = authSoapResult.get()
        // Moncompte is logged with accessToken. In this case We can call "authenticate" with JUSTRIDE.
        val accessToken: String? = moncompteData.accessToken
        val refreshToken: String? = moncompteData.refreshToken
        // The same blank-token check as the logged-in path, applied to the tokens returned by the
        // fresh login.
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> AccessToken: ${accessToken.isNullOrBlank()}, RefreshToken: ${refreshToken.isNullOrBlank()}"
            )
        }
        // Tokens are stored under the same keys that the logged-in path and refreshToken() read.
        monCompteAccountSource.prefs.apply {
            putString("sharedPrefsGarlatoAccessToken", accessToken, true)
            putString("sharedPrefsGarlatoRefreshToken", refreshToken, true)
        }
        // User info is fetched with the new access token; a failure here leaves the credentials
        // and tokens already stored.
        val moncompteUserDataResult: Result<MonCompteUser> =
            monCompteAccountSource.fetchUserInfo(accessToken, false)
        if (moncompteUserDataResult.hasFailed()) {
            return buildFailure(moncompteUserDataResult.failure())
        }
        val userInfo: MonCompteUser = moncompteUserDataResult.get()
        // Each required field that is null ends the flow with a JUSTRIDE_SYNC_WALLET failure
        // naming the field, before any user-info key is written.
        val firstname = userInfo.firstname
            ?: return handleElvisCheck("firstname")
        val lastname = userInfo.lastname ?: return handleElvisCheck("lastname")
        val accountStatus = userInfo.accountStatus
            ?: return handleElvisCheck("accountStatus")
        // The whole user object goes under the key the logged-in path reads, so a later run can
        // find portalTechnicalId there.
        monCompteAccountSource.prefs.apply {
            putObject("sharedPrefsGarlatoUserInfo", userInfo)
            putString("sharedPrefsGarlatoFirstname", firstname, false)
            putString("sharedPrefsGarlatoLastname", lastname, false)
            putString("sharedPrefsGarlatoAccountStatus", accountStatus, false)
        }
        return authenticateThenSyncWallet(
            userInfo.portalTechnicalId,
            accessToken,
            refreshToken,
            params.deviceChange
        )
    }

    /**
     * Authenticates to Justride and syncs the wallet, with one recovery round when Justride asks
     * for a retry; every branch ends in syncWallet() or a failure.
     */
    private suspend fun authenticateThenSyncWallet(
        userId: String?,
        accessToken: String,
        refreshToken: String,
        deviceChange: Boolean
    ): Result<Void> {
        // Only this first attempt passes doRefreshIfInternalError = true; both retries below pass
        // false.
        justrideTicketSource.authenticate(
            userId,
            token = accessToken,
            doRefreshIfInternalError = true,
            deviceChange = deviceChange
        ).apply {
            if (hasFailed()) {
                // Only the DO_RETRY code triggers token recovery; any other failure code goes
                // straight to handleJustrideAuthenticateError.
                return when (failure().code) {
                    ReturnCode.JUSTRIDE_LOGIN_RESULT_DEFAULT_DO_RETRY -> {
                        // Refreshes with the refresh token passed in, not a value re-read from
                        // prefs.
                        val refreshResult = monCompteAccountSource.refreshAccessToken(refreshToken)
                        if (!refreshResult.hasFailed()) {
                            monCompteAccountSource.prefs
                                .putString("sharedPrefsGarlatoAccessToken", refreshResult.get(), true)
                            // The retry uses the refreshed access token, which has also just been
                            // stored.
                            val refreshedRetryResult = justrideTicketSource.authenticate(
                                userId,
                                token = refreshResult.get(),
                                doRefreshIfInternalError = false,
                                deviceChange = deviceChange
                            )
                            if (!refreshedRetryResult.hasFailed()) {
                                return syncWallet()
                            }
                            // No further recovery is tried when the retry after a successful
                            // refresh fails.
                            return handleJustrideAuthenticateError(refreshedRetryResult.failure())
                        }
                        // refresh access token is failed, we must authenticate with username / password to MonCompte
                        val username = monCompteAccountSource.prefs.getString(
                            "sharedPrefsGarlatoUsername",
                            true
                        ) ?: return handleElvisCheck("local username")
                        // A missing stored username or password ends recovery with a
                        // JUSTRIDE_SYNC_WALLET failure naming it.
                        val password = monCompteAccountSource.prefs.getString(
                            "sharedPrefsGarlatoPwd",
                            true
                        ) ?: return handleElvisCheck("local password")
                        // When the refresh fails, recovery logs in again with the credentials
                        // saved at account creation.
                        val authSoapResult: Result<MonCompteAuth> =
                            monCompteAccountSource.authenticate(username, password, false)
                        if (authSoapResult.hasFailed()) {
                            return buildFailure(authSoapResult.failure())
                        }
                        val moncompteData: MonCompteAuth = authSoapResult.get()
                        val newAccessToken: String? = moncompteData.accessToken
                        val newRefreshToken: String? = moncompteData.refreshToken
                        // New tokens must both be present before anything is stored or Justride is
                        // retried.
                        if (newAccessToken.isNullOrBlank() || newRefreshToken.isNullOrBlank()) {
                            return buildFailure(
                                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                                "isEmpty -> AccessToken: ${newAccessToken.isNullOrBlank()}, RefreshToken: ${newRefreshToken.isNullOrBlank()}"
                            )
                        }
                        monCompteAccountSource.prefs.apply {
                            putString("sharedPrefsGarlatoAccessToken", newAccessToken, true)
                            putString("sharedPrefsGarlatoRefreshToken", newRefreshToken, true)
                        }
                        // Only the failure of this call is acted on; the fetched user info is not
                        // stored here.
                        val userInfoResult: Result<MonCompteUser> =
                            monCompteAccountSource.fetchUserInfo(newAccessToken, false)
                        if (userInfoResult.hasFailed()) {
                            return buildFailure(userInfoResult.failure())
                        }
                        monCompteAccountSource.prefs
                            .putString("sharedPrefsGarlatoAccessToken", newAccessToken, true)
                        // Second Justride authentication, no longer flagged as the first one
                        val retryResult = justrideTicketSource.authenticate(
                            userId,
                            token = newAccessToken,
                            doRefreshIfInternalError = false,
                            deviceChange = deviceChange
                        )
                        // This second Justride attempt is the last one; its outcome decides the
                        // result.
                        if (!retryResult.hasFailed()) {
                            return syncWallet()
                        }
                        // Because the when is returned, this value becomes the method's result for
                        // the recovery branch.
                        handleJustrideAuthenticateError(retryResult.failure())
                    }
                    else -> {
                        // Failure codes other than DO_RETRY are mapped without touching MonCompte.
                        handleJustrideAuthenticateError(failure())
                    }
                }
            } else {
                // First authentication succeeded, so the wallet is synced directly.
                return syncWallet()
            }
        }
    }

    /**
     * Syncs the wallet and, when the sync fails, logs out of Justride before passing the failure
     * on.
     */
    private suspend fun syncWallet(): Result<Void> {
        // Do a synchronize justride wallet with SyncWallet API
        justrideTicketSource.syncWallet().apply {
            if (hasFailed()) {
                justrideTicketSource.logout()
                return buildFailure(failure())
            }
            // A success carries no value, hence Result<Void>.
            return Result.success()
        }
    }

    /**
     * Refresh user's SSO token (api to MonCompte backend)
     * If refreshToken is success, user is automatically has new accessToken-
     * else try login with User/Pwd to MonCompte in order to update the accessToken.
     *
     * @return a success once the tokens are stored, a failure otherwise.
     */
    private suspend fun refreshToken(): Result<Void> {
        // Both tokens are read from the same keys that execute and authenticateThenSyncWallet
        // write.
        val accessToken: String? = monCompteAccountSource.prefs.getString(
            "sharedPrefsGarlatoAccessToken",
            true
        )
        val refreshToken: String? = monCompteAccountSource.prefs.getString(
            "sharedPrefsGarlatoRefreshToken",
            true
        )

        // execute ignores this result, so a missing token here reaches execute's own blank check
        // and fails with the same MON_COMPTE_INVALID_TOKEN code.
        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> AccessToken: ${accessToken.isNullOrBlank()}, RefreshToken : ${refreshToken.isNullOrBlank()}"
            )
        }

        // 1 : refreshToken with SSO to MonCompte backend
        val result = monCompteAccountSource.refreshAccessToken(refreshToken)
        // On success only the access token is replaced; the stored refresh token stays as it was.
        if (!result.hasFailed()) {
            // refresh access token is success, the new access token is stored.
            monCompteAccountSource.prefs
                .putString("sharedPrefsGarlatoAccessToken", result.get(), true)
            return Result.success()
        }
        // 2 - refresh access token is failed, we must authenticate with username / password to MonCompte
        val username = monCompteAccountSource.prefs.getString(
            "sharedPrefsGarlatoUsername",
            true
        ) ?: return handleElvisCheck("local username")
        // Both stored credentials must exist for the fallback login; a null value returns a named
        // failure.
        val password = monCompteAccountSource.prefs.getString(
            "sharedPrefsGarlatoPwd",
            true
        ) ?: return handleElvisCheck("local password")
        // The fallback login yields a new pair of tokens rather than just an access token.
        val authSoapResult: Result<MonCompteAuth> =
            monCompteAccountSource.authenticate(username, password, false)
        if (authSoapResult.hasFailed()) {
            return buildFailure(authSoapResult.failure())
        }
        val moncompteData: MonCompteAuth = authSoapResult.get()
        val newAccessToken: String? = moncompteData.accessToken
        val newRefreshToken: String? = moncompteData.refreshToken
        // A login that succeeds but returns a blank token is still treated as a failure, and prefs
        // are left unchanged.
        if (newAccessToken.isNullOrBlank() || newRefreshToken.isNullOrBlank()) {
            return buildFailure(
                ReturnCode.MON_COMPTE_INVALID_TOKEN,
                "isEmpty -> AccessToken: ${newAccessToken.isNullOrBlank()}, RefreshToken: ${newRefreshToken.isNullOrBlank()}"
            )
        }
        // Both tokens are replaced together, so the refresh token stays consistent with the new
        // access token.
        monCompteAccountSource.prefs.apply {
            putString("sharedPrefsGarlatoAccessToken", newAccessToken, true)
            putString("sharedPrefsGarlatoRefreshToken", newRefreshToken, true)
        }
        return Result.success()
    }

    /**
     * Wraps buildFailureOnElvisCheck with the JUSTRIDE_SYNC_WALLET code, for missing prefs values
     * and missing user fields alike, typed to match the Result<Void> returns.
     */
    private fun handleElvisCheck(varName: String): Result<Void> {
        return buildFailureOnElvisCheck(varName, ReturnCode.JUSTRIDE_SYNC_WALLET)
    }
}
