package keycloak

import sso.KeycloakEnvironment

/** Sign-in settings: the realm environment and the service address (system property `keycloak.base_url`). */
object SecretConfig {
    @JvmField
    var environment: KeycloakEnvironment = KeycloakEnvironment.Dev
    val baseUrl: String get() = System.getProperty("keycloak.base_url", "http://127.0.0.1:8089/")
}
