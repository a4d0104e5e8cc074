/*
 * Bundles a journeys request with its parameters, travel id, Android context and bike flag for the
 * journeys screen; its custom hash stays consistent with the generated equals.
 */
package app.travel

import android.content.Context
import app.journey.config.JourneyRouteState
import app.journey.config.JourneysRequest
import journey.request.JourneysRequestParams

data class JourneysRequestParams2(val journeysRequest: JourneysRequest, val journeysRequestParams: JourneysRequestParams, val travelId: String, val context: Context, val isBikeSpecific: Boolean) {
    // The screen is fixed, so it takes no part in equality.
    val screen: JourneyRouteState
        get() = JourneyRouteState.JOURNEYS

    override fun hashCode(): Int {
        var result = journeysRequest.hashCode()
        result = result * 31 + journeysRequestParams.hashCode()
        result = result * 31 + travelId.hashCode()
        result = result * 31 + context.hashCode()
        result = result * 31 + isBikeSpecific.hashCode()
        // Folding in the constant screen shifts every hash alike, so equal objects still hash
        // equally; Int multiplication wraps on overflow, and the Boolean contributes 1231 or 1237.
        return result * 31 + screen.hashCode()
    }

    override fun toString(): String =
        "Params(journeysRequest=$journeysRequest, journeysRequestParams=$journeysRequestParams, travelId=$travelId, context=$context, isBikeSpecific=$isBikeSpecific, screen=$screen)"
}
