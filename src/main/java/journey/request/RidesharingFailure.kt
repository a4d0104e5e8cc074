package journey.request

import landador.io.Failure

/** The ridesharing journey of the offers screen could not be had (the arm that handled it named it RidesharingNotFoundError). */
class RidesharingFailure : Failure()
