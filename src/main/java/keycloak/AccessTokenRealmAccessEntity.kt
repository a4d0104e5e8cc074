/*
 * Serializable value holding one required, non-null list of role strings.
 */
package keycloak

import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenRealmAccessEntity(
  val roles: List<String>,
)
