/*
 * Serializable role string list; decoding input lacking roles fails, having no default.
 */
package keycloak

import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenResourceAccessAccountEntity(
  val roles: List<String>,
)
