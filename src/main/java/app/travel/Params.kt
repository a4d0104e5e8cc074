/*
 * Bundles a search text, an optional map position and a journey screen state.
 */
package app.travel

import com.google.android.gms.maps.model.LatLng
import app.journey.config.JourneyRouteState

data class Params(
    val search: String,
    val position: LatLng?,
    val screen: JourneyRouteState=JourneyRouteState.AUTO_COMPLETION
)
