package app.journey.model

import transport.TransportMode

// 7 is the roadmap item type of this model
data class RidesharingStepRoadmapItemModel(
    val mode: TransportMode,
    val departure: String,
    val arrival: String,
    val duration: Int,
    val network: String,
    val polylineIndex: Int
) : RoadmapItem(7)
