package app.alerts

import landador.io.Failure

/** The API answered that the requested object (line, network or coverage) does not exist. */
class NotFoundError : Failure()
