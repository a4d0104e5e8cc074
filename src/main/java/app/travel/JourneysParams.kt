/*
 * Bundles the ids and request objects for a journeys fetch, with screen defaulting to ROADMAP.
 * toString prints every field under the label Params rather than the class name.
 */
package app.travel

import app.journey.config.JourneyRouteState
import app.journey.config.JourneysRequest
import journey.request.JourneysRequestParams

data class JourneysParams(val journeyId: String,
                          val travelId: String,
                          val journeysRequest: JourneysRequest,
                          val journeysRequestParams: JourneysRequestParams,
                          val screen: JourneyRouteState = JourneyRouteState.ROADMAP) {
    override fun toString(): String =
        "Params(journeyId=$journeyId, travelId=$travelId, journeysRequest=$journeysRequest, " +
            "journeysRequestParams=$journeysRequestParams, screen=$screen)"
}
