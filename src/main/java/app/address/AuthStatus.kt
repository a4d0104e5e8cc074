package app.address

/** Sign-in state worked out from the stored tokens' expiry. */
enum class AuthStatus { CONNECTED, REQUIRES_AUTHENTICATION, REQUIRES_REFRESH_TOKEN }
