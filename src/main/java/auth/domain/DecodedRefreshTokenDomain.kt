/*
 * Immutable value holder for decoded refresh-token claims, with required expiry and issue times
 * and nullable others.
 */
package auth.domain

data class DecodedRefreshTokenDomain(
    val expiringDate: Long,
    val issuedAt: Long,
    val jti: String?,
    val iss: String?,
    val aud: String?,
    val sub: String?,
    val type: String?,
    val azp: String?,
    val nonce: String?,
    val sessionState: String?,
    val scope: String?,
    val sid: String?,
)
