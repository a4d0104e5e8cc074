/*
 * Failure for a departures fetch that keeps the line and stop area ids as its data.
 */
package ui.transport

import landador.io.Failure

class DeparturesException(lineId: String, stopAreaId: String) : Failure() {

	init {
		reason = "unable to fetch departures for line $lineId and station $stopAreaId";
		data = Pair(lineId, stopAreaId);
	}
}
