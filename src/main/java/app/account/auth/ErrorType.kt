package app.account.auth

/** Why the account screen shows its error panel: its order picks the message. */
enum class ErrorType { NETWORK, AUTHENTICATION }
