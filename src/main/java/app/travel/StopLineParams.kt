/*
 * Identifies a line's route at a stop area; here the screen is a field, so it counts in equality.
 */
package app.travel

import app.journey.config.JourneyRouteState

internal data class StopLineParams(val lineId: String, val stopAreaId: String, val routeId: String, val screen: JourneyRouteState) {
    override fun toString(): String = "Params(lineId=$lineId, stopAreaId=$stopAreaId, routeId=$routeId, screen=$screen)"
}
