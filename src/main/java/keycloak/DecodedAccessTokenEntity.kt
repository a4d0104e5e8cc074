/*
 * Holds the claims of a decoded access token as a serializable data class; only expiringDate and
 * email have no default, so every decoded payload must supply both, while each other claim falls
 * back to null when absent.
 */
package keycloak

import kotlinx.serialization.Serializable

/**
 * No property has a SerialName annotation, so the serializer keys each element by the property
 * name itself, such as expiringDate or sessionState.
 */
@Serializable
data class DecodedAccessTokenEntity(
    val expiringDate: Long,
    val issuedAt: Long? = null,
    val authTime: Long? = null,
    val jti: String? = null,
    val iss: String? = null,
    val aud: String? = null,
    val sub: String? = null,
    val type: String? = null,
    val azp: String? = null,
    val nonce: String? = null,
    val sessionState: String? = null,
    val acr: String? = null,
    val realmAccess: AccessTokenRealmAccessEntity? = null,
    val resourceAccess: AccessTokenResourceAccessEntity? = null,
    val scope: String? = null,
    val sid: String? = null,
    val civility: String? = null,
    val birthdate: String? = null,
    val emailVerified: Boolean? = null,
    val name: String? = null,
    val phoneNumber: String? = null,
    val preferredUsername: String? = null,
    val givenName: String? = null,
    val familyName: String? = null,
    val email: String,
)
