package errors

import landador.io.Failure

/** The lines that an alert can be set on could not be searched. */
class AlertsError : Failure()
