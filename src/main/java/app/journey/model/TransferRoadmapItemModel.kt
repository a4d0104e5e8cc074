/*
 * Holds a roadmap transfer step: mode, transfer type, arrival, duration and polyline index.
 */
package app.journey.model

import expert.TransferType
import transport.TransportMode

internal data class TransferRoadmapItemModel(
    val mode: TransportMode,
    val type: TransferType,
    val arrival: String,
    val duration: Int,
    val polylineIndex: Int
) : RoadmapItem(9)
