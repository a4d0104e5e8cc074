/*
 * Failure for a POI availability fetch that stores the id and type as data.
 */
package ui.transport

import landador.io.Failure

class PoiAvailabilityException(
	poiId: String,
	poiType: PoiType,
) : Failure() {

	init {
		reason = "unable to fetch POI $poiId availability with type " + poiType;
		data = Pair(poiId, poiType);
	}
}
