package keycloak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Claims of a refresh token under the JWT claim names. */
@Serializable
data class DecodedRefreshTokenEntity(
    @SerialName("exp") val expiringDate: Long,
    @SerialName("iat") val issuedAt: Long,
    val jti: String? = null,
    val iss: String? = null,
    val aud: String? = null,
    val sub: String? = null,
    @SerialName("typ") val type: String? = null,
    val azp: String? = null,
    val nonce: String? = null,
    @SerialName("session_state") val sessionState: String? = null,
    val scope: String? = null,
    val sid: String? = null,
)
