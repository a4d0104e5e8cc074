package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundUser
import com.garlato.landador.sdk.data.partners.business.account.workflow.FetchUserInfoWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.buildFailureOnElvisCheck
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 * Retrieve the user info from the refresh token given in the params,
 * or else from the tokens stored in the preferences.
 * On failure, it logs in again (or re-creates the anonymous account) and retries.
 *
 * @param hofundAccountSource the Hofund data source used for user authentication
 * @param userHofundMapper the UserHofund entity to UserInfo business entity mapper
 */
open class BaseFetchUserInfoHofund(
    protected val hofundAccountSource: HofundAccountSource,
    protected val userHofundMapper: UserHofundMapper
) : FetchUserInfoWorkflow {
    /**
     * Picks the path from the inputs: a non-blank refresh token in params goes straight to
     * fetchByRefreshToken, and only otherwise are stored tokens read. For example, a refreshToken
     * of "  " counts as absent, so the stored-token path runs instead.
     */
    override suspend fun execute(params: FetchUserInfo.Params): Result<UserInfo> {
        val refreshToken = params.refreshToken

        if (!refreshToken.isNullOrBlank()) {
            return fetchByRefreshToken(refreshToken)
        }

        // The four token keys read here are the same keys that saveTokens writes and
        // cleanPreferences removes, so a successful fetch or a cleanup changes what the next call
        // finds.
        val accessToken = hofundAccountSource.prefs.getString("hofundAccessToken", true)
        val idToken = hofundAccountSource.prefs.getString("hofundIdToken", true)
        val refreshTokenLocal = hofundAccountSource.prefs.getString("hofundRefreshToken", true)
        val tokenType = hofundAccountSource.prefs.getString("hofundTokenType", true)

        // All four stored tokens must be non-blank, but only the access and refresh tokens are
        // passed on. The id token and token type only gate the call. On failure the message flags
        // each blank value, e.g. "isEmpty -> AccessToken: false, IdToken: true, RefreshToken:
        // false, TokenType: false".
        if (!accessToken.isNullOrBlank() && !idToken.isNullOrBlank() && !refreshTokenLocal.isNullOrBlank() && !tokenType.isNullOrBlank())
            return fetchByAccessToken(accessToken, refreshTokenLocal)
        else
            return buildFailure(
                ReturnCode.HOFUND_INVALID_TOKEN, "isEmpty -> AccessToken: ".plus(
                    accessToken.isNullOrBlank()
                ).plus(", ").plus("IdToken: ").plus(idToken.isNullOrBlank()).plus(", ")
                    .plus("RefreshToken: ").plus(refreshTokenLocal.isNullOrBlank()).plus(", ")
                    .plus("TokenType: ")
                    .plus(tokenType.isNullOrBlank())
            )
    }

    /**
     * On success it stores the user id and user object but not the customer id, unlike
     * fetchByAccessToken. On failure it falls through to a single login with the stored
     * credentials and then one more refresh-token fetch.
     */
    private suspend fun fetchByRefreshToken(refreshToken: String): Result<UserInfo> {
        val fetchResult = hofundAccountSource.fetchByRefreshToken(refreshToken)
        if (!fetchResult.hasFailed()) {
            val hofundUser = fetchResult.get()
            hofundAccountSource.prefs.apply {
                // The cast requires the fetched user to have a non-null String id.
                putString("hofundId", hofundUser.id as String, true)
                putObject("hofundUser", hofundUser)
            }

            return Result.success(userHofundMapper.transform(hofundUser))
        }
        // intentional no return: on error continue with login
        // raison de passer un username et password null exception if let
        val username: String =
            hofundAccountSource.prefs.getString("hofundUsername", true) ?: return handleElvisCheck(
                "username"
            )
        val password: String =
            hofundAccountSource.prefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                "password"
            )

        // This point is reached only after the stored username and password were both found. A
        // missing value has already returned handleElvisCheck's failure without any login attempt.
        val loginResult = hofundAccountSource.login(username, password)
        if (loginResult.hasFailed()) {
            // Only an HOFUND_AUTHENTICATE failure clears the stored session. Other failure codes
            // are returned with the stored tokens left in place.
            if (loginResult.failure().code == ReturnCode.HOFUND_AUTHENTICATE) {
                cleanPreferences()
            }
            return buildFailure(loginResult.failure())
        }
        // The login result's tokens are saved before the refetch, so a later execute without
        // params can use them even if the refetch fails.
        return saveTokenAndFetchByRefreshTokenRetry(loginResult.get())
    }

    /**
     * Tries fallbacks in order. First the stored access token. Then re-authentication: a login for
     * a named account, or createAnonymous for an anonymous one. Then the stored refresh token.
     * Finally a plain login. Each success goes through saveTokenAndFetchByAccessTokenRetry.
     */
    private suspend fun fetchByAccessToken(
        accessToken: String,
        refreshToken: String
    ): Result<UserInfo> {
        val fetchResult = hofundAccountSource.fetchByAccessToken(accessToken)
        if (!fetchResult.hasFailed()) {
            val hofundUser = fetchResult.get()
            hofundAccountSource.prefs.apply {
                putString("hofundId", hofundUser.id as String, true)
                // A missing attributes map or a missing "id_customer" entry is stored as an empty
                // string rather than skipping the key.
                putString(
                    "hofundCustomerId", hofundUser.attributes?.get("id_customer") as String?
                        ?: "", true
                )
                putObject("hofundUser", hofundUser)
            }

            return Result.success(userHofundMapper.transform(hofundUser))
        }
        // intentionally continue
        val result = if (!hofundAccountSource.isAnonymous) {
            // raison de passer un username et password null exception if let
            val username: String =
                hofundAccountSource.prefs.getString("hofundUsername", true) ?: return handleElvisCheck(
                    "username"
                )
            val password: String =
                hofundAccountSource.prefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                    "password"
                )
            hofundAccountSource.login(username, password)
        } else {
            // raison de passer un username et password null exception if let
            val password: String =
                hofundAccountSource.prefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                    "password"
                )
            // An anonymous account is re-created from the stored password alone, so no username is
            // needed on this branch.
            hofundAccountSource.createAnonymous(password)
        }

        if (!result.hasFailed()) {
            return saveTokenAndFetchByAccessTokenRetry(result.get())
        }

        // Reached only when re-authentication failed. The refresh token here is the stored one
        // passed in from execute.
        val refreshResult = hofundAccountSource.refreshToken(refreshToken)
        if (!refreshResult.hasFailed()) {
            return saveTokenAndFetchByAccessTokenRetry(refreshResult.get())
        }

        // This last fallback always uses a named login, even when the account is anonymous, so a
        // missing username ends the call with handleElvisCheck's failure.
        val username: String =
            hofundAccountSource.prefs.getString("hofundUsername", true) ?: return handleElvisCheck(
                "username"
            )
        val password: String =
            hofundAccountSource.prefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                "password"
            )

        val loginResult = hofundAccountSource.login(username, password)
        if (loginResult.hasFailed()) {
            // As in fetchByRefreshToken, only an authentication failure clears the stored session
            // before the failure is returned.
            if (loginResult.failure().code == ReturnCode.HOFUND_AUTHENTICATE) {
                cleanPreferences()
            }
            return buildFailure(loginResult.failure())
        }
        return saveTokenAndFetchByAccessTokenRetry(loginResult.get())
    }

    /**
     * The refetch uses the refresh token from the login result; the cast requires it to be
     * non-null. A failed refetch is returned directly, with no further retry.
     */
    private suspend fun saveTokenAndFetchByRefreshTokenRetry(hofundUser: HofundUser): Result<UserInfo> {
        saveTokens(hofundUser)

        val fetchResult = hofundAccountSource.fetchByRefreshToken(hofundUser.token?.refreshToken as String)
        if (fetchResult.hasFailed()) {
            return buildFailure(fetchResult.failure())
        }

        val user = fetchResult.get()
        hofundAccountSource.prefs.apply {
            putString("hofundId", user.id as String, true)
            putObject("hofundUser", user)
        }

        return Result.success(userHofundMapper.transform(user))
    }

    /**
     * Bounds the work to at most two fetch attempts with one re-authentication between them. The
     * second attempt's result, success or failure, is returned as is, so fallback calls from
     * fetchByAccessToken cannot loop.
     */
    private suspend fun saveTokenAndFetchByAccessTokenRetry(hofundUser: HofundUser): Result<UserInfo> {
        // Despite its name, this holds the whole first Result, which is returned unchanged on
        // success.
        val firstErrorCode = saveTokenAndFetchByAccessToken(hofundUser)
        if (!firstErrorCode.hasFailed()) {
            return firstErrorCode
        }

        // on failure, re-authenticate and retry the fetch once with the new tokens
        val result = if (!hofundAccountSource.isAnonymous) {
            // raison de passer un username et password null exception if let
            val username: String =
                hofundAccountSource.prefs.getString("hofundUsername", true) ?: return handleElvisCheck(
                    "username"
                )
            val password: String =
                hofundAccountSource.prefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                    "password"
                )
            hofundAccountSource.login(username, password)
        } else {
            // raison de passer un username et password null exception if let
            val password: String =
                hofundAccountSource.prefs.getString("hofundPassword", true) ?: return handleElvisCheck(
                    "password"
                )
            hofundAccountSource.createAnonymous(password)
        }

        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }

        // The re-authentication tokens are saved before a single retry of the fetch.
        return saveTokenAndFetchByAccessToken(result.get())
    }

    /**
     * Each cast requires the user to carry a token whose four fields are all non-null Strings.
     */
    private fun saveTokens(hofundUser: HofundUser) {
        hofundAccountSource.prefs.apply {
            putString("hofundAccessToken", hofundUser.token?.accessToken as String, true)
            putString("hofundRefreshToken", hofundUser.token?.refreshToken as String, true)
            putString("hofundTokenType", hofundUser.token?.tokenType as String, true)
            putString("hofundIdToken", hofundUser.token?.idToken as String, true)
        }
    }

    /**
     * Unlike the refresh-token variant, this also stores the customer id, the same way
     * fetchByAccessToken does.
     */
    private suspend fun saveTokenAndFetchByAccessToken(hofundUser: HofundUser): Result<UserInfo> {
        saveTokens(hofundUser)

        val fetchResult = hofundAccountSource.fetchByAccessToken(hofundUser.token?.accessToken as String)
        if (fetchResult.hasFailed()) {
            return buildFailure(fetchResult.failure())
        }

        val user = fetchResult.get()
        hofundAccountSource.prefs.apply {
            putString("hofundId", user.id as String, true)
            putString(
                "hofundCustomerId", user.attributes?.get("id_customer") as String?
                    ?: "", true
            )
            putObject("hofundUser", user)
        }
        return Result.success(userHofundMapper.transform(user))
    }

    /**
     * Removes the id, the user object and all four tokens, but keeps the username, password and
     * customer id. After this, a call to execute without a params token fails with
     * HOFUND_INVALID_TOKEN, because the stored tokens are gone.
     */
    private fun cleanPreferences() {
        hofundAccountSource.prefs.apply {
            remove("hofundId")
            remove("hofundUser")
            remove("hofundAccessToken")
            remove("hofundRefreshToken")
            remove("hofundTokenType")
            remove("hofundIdToken")
        }
    }

    /**
     * Builds the failure for a missing stored credential, passing varName and HOFUND_FETCH, with a
     * block that clears the stored session.
     */
    private fun handleElvisCheck(varName: String): Result<UserInfo> {
        return buildFailureOnElvisCheck(varName, ReturnCode.HOFUND_FETCH) {
            cleanPreferences()
        }
    }
}
