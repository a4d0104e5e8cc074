/*
 * Failure for departures that could not be fetched, keeping the line and stop area ids as its
 * data.
 */
package app.departures

import landador.io.Failure

internal class DepartureFetchError(lineId: String, stopAreaId: String) : Failure() {
  init {
    reason = "unable to fetch departures for line $lineId and station $stopAreaId"
    data = Pair(lineId, stopAreaId)
  }
}
