/*
 * Holds one walking leg of the roadmap: distance, mode, section type, optional endpoint
 * coordinates, departure and arrival labels, guidance steps, duration and polyline index. It
 * passes the constant 10 to RoadmapItem and defines equality, hashing and text over all ten
 * constructor values. No property can be reassigned, though the guidances ArrayList can still be
 * modified in place, which changes equality and hash.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import expert.SectionType
import transport.TransportMode

class WalkingRoadmapItemModel(
    val distance: Float,
    val mode: TransportMode,
    val type: SectionType,
    val fromCoords: LatLng?,
    val toCoords: LatLng?,
    val departure: String,
    val arrival: String,
    val guidances: ArrayList<GuidanceStepModel>,
    val duration: Int,
    val polylineIndex: Int
) : RoadmapItem(10) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is WalkingRoadmapItemModel) {
            return false
        }

        // distance uses Float.compareTo, so NaN equals NaN and 0.0f differs from -0.0f; fromCoords
        // and toCoords match when both are null.
        return distance.compareTo(other.distance) == 0
                && mode == other.mode
                && type == other.type
                && fromCoords == other.fromCoords
                && toCoords == other.toCoords
                && departure == other.departure
                && arrival == other.arrival
                && guidances == other.guidances
                && duration == other.duration
                && polylineIndex == other.polylineIndex
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in the same order as equals; a null fromCoords or
        // toCoords adds 0.
        var result = distance.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (fromCoords?.hashCode() ?: 0)
        result = 31 * result + (toCoords?.hashCode() ?: 0)
        result = 31 * result + departure.hashCode()
        result = 31 * result + arrival.hashCode()
        result = 31 * result + guidances.hashCode()
        result = 31 * result + duration
        result = 31 * result + polylineIndex

        return result
    }

    override fun toString(): String {
        return "WalkingRoadmapItemModel(" +
                "distance=" + distance +
                ", mode=" + mode +
                ", type=" + type +
                ", fromCoords=" + fromCoords +
                ", toCoords=" + toCoords +
                ", departure=" + departure +
                ", arrival=" + arrival +
                ", guidances=" + guidances +
                ", duration=" + duration +
                ", polylineIndex=" + polylineIndex +
                ')'
    }
}
