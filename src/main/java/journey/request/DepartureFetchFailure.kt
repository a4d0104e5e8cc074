/*
 * Failure whose reason names the line and station whose departures could not be fetched.
 */
package journey.request

import landador.io.Failure

class DepartureFetchFailure(lineId: String, stopAreaId: String) : Failure() {
    init {
        reason = "unable to fetch departures for line $lineId and station $stopAreaId"
    }
}
