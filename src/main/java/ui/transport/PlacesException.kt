package ui.transport

import landador.io.Failure

/** Failure of a places search: the request failed or its answer could not be read. */
class PlacesException : Failure() {

	init {
		reason = "unable to fetch places"
	}
}
