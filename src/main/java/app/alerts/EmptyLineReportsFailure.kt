package app.alerts

import landador.io.Failure

/** The line reports could not be fetched or hold no report. */
class EmptyLineReportsFailure : Failure()
