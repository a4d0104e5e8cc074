package app.journey2

import app.journey.config.JourneysRequest
import app.travel.RouteEndpointsParams
import journey.request.JourneyType
import landador.io.Outcome

/**
 * When the outcome's message matches the one for [type], clears the type's flag,
 * optionally saves the route endpoints in the history and folds the outcome into [JourneyResultsHandler]s.
 */
class ModeFilterAction(
    val vm: JourneysViewModel,
    val type: JourneyType,
    val includeProviders: Boolean,
    val journeysRequest: JourneysRequest
) : (Outcome<*>) -> Unit {
    override fun invoke(outcome: Outcome<*>) {
        val message = outcome.message
        // Ordinals 0 and 1 share the public transport message. An ordinal above 4 throws rather
        // than being ignored.
        val expectedMessage = when (type.ordinal) {
            0, 1 -> vm.transportsRequestId
            2 -> vm.bikeRequestId
            3 -> vm.carRequestId
            4 -> vm.ridesharingRequestId
            else -> throw NoWhenBranchMatchedException()
        }
        // An outcome carrying any other message is ignored, leaving the flag unchanged.
        if (message == expectedMessage) {
            vm.setTransportFlag(type, false)
            if (includeProviders) {
                vm.saveHistoryJourneyUseCase("", {}, RouteEndpointsParams(journeysRequest.departureId, journeysRequest.departureName, journeysRequest.arrivalId, journeysRequest.arrivalName))
            }
            outcome.fold(JourneyResultsHandler(type, vm), JourneyResultsHandler(vm, type))
        }
    }
}
