package app.session

import app.auth.SessionManager2
import landador.io.Outcome

/** A session call: 0 the sign-in state, 1 the token refresh, 2 the account deletion. */
class SessionAction(val sessionManager: SessionManager2, val type: Int) {
    internal suspend operator fun invoke(): Outcome<*> = when (type) {
        0 -> Outcome(null, sessionManager.authState)
        1 -> sessionManager.refreshAccessToken()
        else -> sessionManager.deleteAccount()
    }
}
