package keycloak

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Claims of an access token that the session reads. */
@Serializable
data class DecodedAccessToken(
    @SerialName("exp") val expiringDate: Long,
)
