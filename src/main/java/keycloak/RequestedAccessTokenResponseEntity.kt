package keycloak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The sign-in service's token answer. */
@Serializable
data class RequestedAccessTokenResponseEntity(
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("expires_in") val expiresIn: Long? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("id_token") val idToken: String? = null,
    val scope: String? = null,
)
