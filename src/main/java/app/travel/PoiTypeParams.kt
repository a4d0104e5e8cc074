/*
 * Carries a roadmap item type, a poi id and a JourneyRouteState screen as one use-case request.
 */
package app.travel

import app.journey.config.JourneyRouteState
import journey.request.RoadmapItemType

data class PoiTypeParams(val type: RoadmapItemType, val poiId: String, val screen: JourneyRouteState) {
	override fun toString(): String = "Params(type=$type, poiId=$poiId, screen=$screen)"
}
