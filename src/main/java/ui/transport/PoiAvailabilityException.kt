package ui.transport

import bookmark.BookmarkedStop
import landador.io.Failure

class PoiAvailabilityException(
	poiId: String,
	poiType: PoiType,
) : Failure() {

	/**
	 * data keeps the queried id and type as a BookmarkedStop alongside the message.
	 */
	init {
		reason = "unable to fetch POI $poiId availability with type " + poiType;
		data = BookmarkedStop(poiId, poiType);
	}
}
