package app.session

import app.auth.SessionManager2

/** Read access to the session's account. */
class SessionQuery(val repository: SessionManager2)
