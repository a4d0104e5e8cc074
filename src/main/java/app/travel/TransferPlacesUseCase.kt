package app.travel

import app.coroutine2.StopPointLoader
import app.drag.DragCallback
import app.transport.TransportMode
import landador.io.Outcome

class TransferPlacesUseCase(private val placesRepository: StopPointLoader) :
	DragCallback() {
	/**
	 * Only transfer sections are read. For each one, stops are loaded for the from place, then the
	 * to place.
	 */
	override suspend fun handleRequest(request: Any?): Outcome<ArrayList<Any>> {
		val (sections, screen) = request as TransferPlacesParams3
		val transferPlaces = arrayListOf<Any>()
		val transferSections = sections.filter { it.type == TransportMode.transfer }
		transferSections.forEach { transferSection ->
			if (transferSection.from.place.id.isNotEmpty()) {
				val fromResult = placesRepository
					.loadStopPoints(
						transferSection.from.place.id, screen
					)
				// A failed lookup is dropped silently, so the outcome never carries an error.
				// Stops shared by several transfers are added once per lookup.
				if (!fromResult.hasError()) {
					transferPlaces.addAll(fromResult.data as Collection<Any>)
				}
			}
			if (transferSection.to.place.id.isNotEmpty()) {
				val toResult = placesRepository
					.loadStopPoints(
						transferSection.to.place.id, screen
					)
				if (!toResult.hasError()) {
					transferPlaces.addAll(toResult.data as Collection<Any>)
				}
			}

		}
		return Outcome(null, transferPlaces)
	}

}
