/*
 * Works out whether the stored AppAuth session is usable and keeps it usable. A status getter
 * decodes the access and refresh token expiry times. ensureAccessToken turns that status into a
 * bearer token, refreshing first when needed, and deleteAccount spends that token on a Keycloak
 * user deletion. Every method reads the shared AuthState afresh from AuthStateManager instead of
 * holding it, so a state saved by refreshAccessToken is what later reads see. Both network methods
 * first check for an internet connection, return an EmptyError outcome when there is none, and
 * report other failures as RequestFailure or DeleteUserFailure outcomes.
 */
package app.auth

import app.address.AuthStatus
import app.address.DeleteUserFailure
import app.account.auth.AuthStateManager
import auth.domain.AccountDomain
import net.openid.appauth.AuthState
import com.valratix.mobi.QualanixApp
import ui.transport.RequestFailure
import keycloak.SecretConfig
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.util.JourneyUtils
import org.joda.time.DateTime
import landador.io.EmptyError
import landador.io.Outcome
import keycloak.DecodedAccessToken
import keycloak.KeycloakConfig
import sso.KeycloakEnvironment
import text.StringUtils
import java.util.concurrent.TimeUnit

class SessionManager2(private val application: QualanixApp) {

    /**
     * ignoreUnknownKeys lets token payloads carry claims beyond those DecodedAccessToken declares
     * without failing decoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Checks run in this order: a recorded authorization exception, a missing access token, an
     * unexpired access token, then an unexpired refresh token; anything left over needs a fresh
     * login.
     */
    val authState: AuthStatus
        get() {
            val authState = AuthStateManager
                .getInstance(application.applicationContext)
                .getState()

            if (authState.exception != null) {
                return AuthStatus.REQUIRES_AUTHENTICATION
            }

            // Without an access token, fall back on the token of the last responses
            if (authState.accessToken() == null) {
                (if (authState.exception == null) authState.lastTokenResponse?.accessToken else null)
                    ?: return AuthStatus.REQUIRES_AUTHENTICATION
            }

            val accessToken = authState.accessToken() ?: return AuthStatus.REQUIRES_AUTHENTICATION
            val data = accessToken.decodeJwtPayload()
            val jwt = json.decodeFromString<DecodedAccessToken>(data)

            val expirationDate = jwt.expiringDate

            // Token expiry is in seconds since the epoch, so it is scaled to milliseconds before
            // comparing; an expiry of 90 becomes 90000 ms. The test is strictly after now, so a
            // token expiring at this instant counts as expired.
            if (DateTime(TimeUnit.SECONDS.toMillis(expirationDate)).isAfter(DateTime.now())) {
                return AuthStatus.CONNECTED
            }

            // Reached only with an expired access token; a refresh token still in date lets the
            // session be renewed without signing in again.
            if (DateTime(TimeUnit.SECONDS.toMillis(authState.decodeRefreshToken(json).expiringDate)).isAfter(DateTime.now())) {
                return AuthStatus.REQUIRES_REFRESH_TOKEN
            }

            return AuthStatus.REQUIRES_AUTHENTICATION
        }

    /**
     * Only checks that a token is present and non-empty; an expired token still gives true.
     */
    fun hasAccessToken(): Boolean {
        val authState = AuthStateManager
            .getInstance(application.applicationContext)
            .getState()
        val accessToken = authState.accessToken()
        return accessToken != null && accessToken.isNotEmpty()
    }

    /**
     * The status is read once. In the refresh branch the state is fetched again after
     * refreshAccessToken, because that call saves a new AuthState and an earlier instance would
     * still hold the old token.
     */
    suspend fun ensureAccessToken(): String? {
        return when (this.authState) {
            AuthStatus.CONNECTED -> {
                val authState = AuthStateManager
                    .getInstance(application.applicationContext)
                    .getState()
                authState.accessToken()
            }
            AuthStatus.REQUIRES_AUTHENTICATION -> null
            AuthStatus.REQUIRES_REFRESH_TOKEN -> {
                // Only the absence of a failure is checked, so a successful outcome carrying false
                // still reads whatever token the stored state holds.
                if (!this.refreshAccessToken().hasFailure()) {
                    AuthStateManager
                        .getInstance(application.applicationContext)
                        .getState()
                        .accessToken()
                } else {
                    null
                }
            }
        }
    }

    val accountConfig: AccountDomain
        get() {
            val state = AuthStateManager
                .getInstance(application.applicationContext)
                .getState()

            return state.toAccount(json)
        }

    /**
     * Steps run cheapest first: connectivity, then a usable token (which may itself trigger a
     * refresh), then a user id from the stored account, and only then the network call.
     */
    internal suspend fun deleteAccount(): Outcome<Boolean> {
        val hasConnection = JourneyUtils.hasActiveInternetConnection(application.applicationContext)
        if (!hasConnection) {
            return Outcome(EmptyError(), null)
        }

        val token = ensureAccessToken() ?: return Outcome(RequestFailure(), null)
        val account = accountConfig
        val userId = account.userId

        if (StringUtils.isNullOrEmpty(userId)) {
            return Outcome(RequestFailure(), null)
        }

        val keycloakConfig = KeycloakConfig(false, true, token)

        // The realm name follows the build environment and is lowercased for this call, while the
        // token request passes it unchanged.
        val realm = when (SecretConfig.environment) {
            KeycloakEnvironment.Dev -> "MARI-dev"
            KeycloakEnvironment.Prod -> "MARI"
        }

        val response = keycloakConfig
            .api
            .deleteUser(realm.lowercase(), userId)

        // Only an exact 200 counts as success; a 204 No Content, though successful, yields
        // DeleteUserFailure.
        if (response.isSuccessful && response.code() == 200) {
            return Outcome(null, true)
        }

        return Outcome(DeleteUserFailure(), null)
    }

    internal suspend fun refreshAccessToken(): Outcome<Boolean> {
        val hasConnection = JourneyUtils.hasActiveInternetConnection(application.applicationContext)
        if (!hasConnection) {
            return Outcome(EmptyError(), null)
        }

        val authState = AuthStateManager
            .getInstance(application.applicationContext)
            .getState()

        // The refresh token's expiry is checked again here because time passes between the status
        // getter and this point. An expired or absent refresh token ends in a RequestFailure
        // before any request is made.
        val oldToken = when (this.authState) {
            AuthStatus.CONNECTED -> authState.refreshToken
            AuthStatus.REQUIRES_AUTHENTICATION -> null
            AuthStatus.REQUIRES_REFRESH_TOKEN -> {
                if (DateTime(TimeUnit.SECONDS.toMillis(authState.decodeRefreshToken(json).expiringDate)).isAfter(DateTime.now())) {
                    authState.refreshToken
                } else {
                    null
                }
            }
        } ?: return Outcome(
            if (hasAccessToken() && !accountConfig.isAnonymous) RequestFailure() else RequestFailure(),
            null
        )

        // The client id depends on whether the stored account is anonymous.
        val clientId = if (accountConfig.isAnonymous) {
            "YOUR_ANONYMOUS_CLIENT_ID"
        } else {
            "YOUR_ANDROID_CLIENT_ID"
        }

        val keycloakConfig = KeycloakConfig(true, false, "")

        val realm = when (SecretConfig.environment) {
            KeycloakEnvironment.Dev -> "MARI-dev"
            KeycloakEnvironment.Prod -> "MARI"
        }

        val secret = when (SecretConfig.environment) {
            KeycloakEnvironment.Dev -> "YOUR_DEV_CLIENT_SECRET"
            KeycloakEnvironment.Prod -> "YOUR_PROD_CLIENT_SECRET"
        }

        // Sends a refresh_token grant with the chosen realm, secret and client id.
        val response = keycloakConfig
            .api
            .requestToken(realm, "refresh_token", secret, clientId, oldToken)

        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                val token = body.refreshToken

                // set response attributes
                val stateManager = AuthStateManager.getInstance(application.applicationContext)
                // The whole state is edited as JSON and rebuilt through AuthState.jsonDeserialize.
                // AppAuth's accessToken() reads from the last token response, so writing the new
                // tokens there is what later accessToken() calls see.
                val stateJson = stateManager.getState().toJson()
                stateJson.put("refreshToken", token)

                // sync last token response
                val lastTokenResponse = stateJson.getJSONObject("mLastTokenResponse")
                lastTokenResponse.put("access_token", body.accessToken)
                // expiresIn is seconds from now and is turned into an absolute time in
                // milliseconds; 300 gives now plus 300000. A null value passed to put removes the
                // key instead of storing null, and the same holds for id_token and scope.
                lastTokenResponse.put("expires_at", body.expiresIn?.let { System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(it) })
                lastTokenResponse.put("id_token", body.idToken)
                lastTokenResponse.put("refresh_token", token)
                lastTokenResponse.put("scope", body.scope)

                // save result
                stateManager.saveState(AuthState.jsonDeserialize(stateJson))
            }

            // A successful response with no body saves nothing and returns a non-failure outcome
            // holding false.
            return Outcome(null, body != null)
        }

        return Outcome(
            if (hasAccessToken() && !accountConfig.isAnonymous) RequestFailure() else RequestFailure(),
            null
        )
    }
}
