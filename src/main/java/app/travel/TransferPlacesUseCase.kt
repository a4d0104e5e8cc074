/*
 * Collects stop points for the transfer sections of a journey. For each section typed transfer, it
 * loads stop points for the from id and then for the to id on the given screen, skipping empty
 * ids. Every successful result is appended in that order.
 */
package app.travel

import app.coroutine2.StopPointLoader
import app.drag.DragCallback
import app.domain.SectionDomain
import landador.io.Outcome

class TransferPlacesUseCase(private val placesRepository: StopPointLoader) :
	DragCallback() {
	override suspend fun handleRequest(request: Any?): Outcome<ArrayList<Any>> {
		val (sections, screen) = (request as TransferPlacesParams3).run { sections as List<SectionDomain> to screen }
		val transferPlaces = arrayListOf<Any>()
		val transferSections = sections.filter { it.type == "transfer" }
		transferSections.forEach { transferSection ->
			if (transferSection.from.id.isNotEmpty()) {
				val fromResult = placesRepository
					.loadStopPoints(
						transferSection.from.id, screen
					)
				// Failed loads are skipped silently, so the list may be partial or empty while the
				// returned Outcome itself never carries a failure.
				if (!fromResult.hasFailure()) {
					transferPlaces.addAll(fromResult.value as Collection<Any>)
				}
			}
			if (transferSection.to.id.isNotEmpty()) {
				val toResult = placesRepository
					.loadStopPoints(
						transferSection.to.id, screen
					)
				if (!toResult.hasFailure()) {
					transferPlaces.addAll(toResult.value as Collection<Any>)
				}
			}

		}
		return Outcome(null, transferPlaces)
	}

}
