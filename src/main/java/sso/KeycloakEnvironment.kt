package sso

/** Sign-in realm the app talks to. */
enum class KeycloakEnvironment { Dev, Prod }
