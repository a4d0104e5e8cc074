/*
 * Describes a failure to fetch departures, and keeps the line and stop area ids as a data pair.
 */
package app.poi

import landador.io.Failure

class DeparturesFetchException(lineId: String, stopAreaId: String) : Failure() {

    init {
        reason = "unable to fetch departures for line $lineId and station $stopAreaId"
        data = Pair(lineId, stopAreaId)
    }
}
