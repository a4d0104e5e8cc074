package app.journey2

import app.drag.DragCallback
import app.journey.config.JourneysRequest
import app.travel.RouteEndpointsParams
import journey.request.JourneyType
import landador.io.Outcome

/**
 * When the outcome's message matches the one for [type], clears the type's flag,
 * optionally sends the route endpoints and folds the outcome into [DirectionsLoader]s.
 */
class ModeFilterAction(
    val vm: JourneysViewModel,
    val type: JourneyType,
    val includeProviders: Boolean,
    val journeysRequest: JourneysRequest
) : (Outcome) -> Unit {
    override fun invoke(outcome: Outcome) {
        val message = outcome.message
        // Ordinals 0 and 1 share the public transport message. An ordinal above 4 throws rather
        // than being ignored.
        val expectedMessage = when (type.ordinal) {
            0, 1 -> vm.publicTransportMessage
            2 -> vm.bikeMessage
            3 -> vm.carMessage
            4 -> vm.bikeSharingMessage
            else -> throw NoWhenBranchMatchedException()
        }
        // An outcome carrying any other message is ignored, leaving the flag unchanged.
        if (message == expectedMessage) {
            vm.setTransportFlag(type, false)
            if (includeProviders) {
                DragCallback.send(vm.routeEndpoints, RouteEndpointsParams(journeysRequest.departureId, journeysRequest.departureName, journeysRequest.arrivalId, journeysRequest.arrivalName))
            }
            outcome.fold(DirectionsLoader(type, vm), DirectionsLoader(vm, type))
        }
    }
}
