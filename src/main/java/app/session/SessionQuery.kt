package app.session

import app.auth.SessionManager

/** Read access to the session's account. */
class SessionQuery(val repository: SessionManager)
