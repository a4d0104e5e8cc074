/*
 * Helpers over AppAuth's AuthState that read its tokens, decode the payloads of its JWTs and turn
 * its claims into an account. decodeJwtPayload does the decoding for both decodeRefreshToken and
 * toAccount, taking the text between the first and second dots.
 */
package app.auth

import android.util.Base64
import auth.domain.AccountDomain
import keycloak.DecodedRefreshTokenEntity
import kotlinx.serialization.json.Json
import net.openid.appauth.AuthState
import org.json.JSONObject

/** The JSON payload of a JWT (its middle part). */
fun String.decodeJwtPayload(): String =
    String(Base64.decode(split(".")[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))

fun AuthState.accessToken(): String? = accessToken

val AuthState.exception get() = authorizationException

fun AuthState.decodeRefreshToken(json: Json): DecodedRefreshTokenEntity =
    json.decodeFromString(DecodedRefreshTokenEntity.serializer(), refreshToken!!.decodeJwtPayload())

fun AuthState.toJson(): JSONObject = jsonSerialize()

/** The signed-in user from the id token's claims (the access token's when there is none). */
fun AuthState.toAccount(json: Json): AccountDomain {
    // This throws when both tokens are null, or when the token has no dot.
    val claims = JSONObject((idToken ?: accessToken)!!.decodeJwtPayload())
    // A missing claim reads as "", so an absent phone number becomes null and the last flag is
    // true when there is no email.
    return AccountDomain(
        claims.optString("sub"), claims.optString("civility"), claims.optString("birthdate"),
        claims.optBoolean("email_verified"), claims.optString("name"),
        claims.optString("phone_number").ifEmpty { null }, claims.optString("preferred_username"),
        claims.optString("given_name"), claims.optString("family_name"), claims.optString("email"),
        claims.optString("email").isEmpty(),
    )
}
