package app.alerts

import landador.io.Failure

/** The coverage's networks could not be fetched. */
class EmptyNetworksError : Failure()
