package app.alerts

import landador.io.Failure

/** No alert subscription is stored for the line. */
class NoAlertSubscriptionError : Failure()
