/*
 * Serializable wrapper nesting the roles list entity under a required account field.
 */
package keycloak

import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenResourceAccessEntity(
  val account: AccessTokenResourceAccessAccountEntity,
)
