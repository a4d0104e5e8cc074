/*
 * Bundles a journeys request, its options and a ridesharing flag as one use-case request.
 */
package app.travel

import app.journey.config.JourneyRouteState
import app.journey.config.JourneysRequest
import journey.request.JourneysRequestParams as JourneysRequestOptions

data class JourneysRequestParams(
	val journeysRequest: JourneysRequest,
	val journeysRequestParams: JourneysRequestOptions,
	val isRidesharing: Boolean,
) {
	// The screen of these params is always JOURNEYS.
	override fun hashCode(): Int =
		((journeysRequest.hashCode() * 31 + journeysRequestParams.hashCode()) * 31 + isRidesharing.hashCode()) * 31 +
			JourneyRouteState.JOURNEYS.hashCode()

	override fun toString(): String =
		"Params(journeysRequest=$journeysRequest, journeysRequestParams=$journeysRequestParams, " +
			"isRidesharing=$isRidesharing, screen=${JourneyRouteState.JOURNEYS})"
}
