/*
 * Holds a roadmap entry for a station, with entrance and exit flags and optional coordinates.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng

data class StationInOutRoadmapItemModel(
    val isEntrance: Boolean,
    val isExit: Boolean,
    val name: String,
    val coords: LatLng?
) : RoadmapItem(8)
