/*
 * Holds one bike leg of a journey roadmap: its mode and network, endpoints, times, duration,
 * distance, elevation profile, and the bike-share rent and put-back stations with their
 * availability. It extends RoadmapItem and writes equals, hashCode and toString by hand over every
 * constructor value plus the expanded-chart flag, so two items built from the same data compare
 * equal. Three values can be reassigned (both availabilities and isElevationChartExpanded), and
 * all three feed equals and hashCode, so an item's hash changes when any of them changes.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import transport.TransportMode

/**
 * The constant 1 is handed to RoadmapItem; the nullable coordinates and availabilities may be
 * absent and are handled as such in equals and hashCode.
 */
class BikeRoadmapItemModel(
    val mode: TransportMode,
    val network: String,
    val fromCoords: LatLng?,
    val toCoords: LatLng?,
    val departure: String,
    val arrival: String,
    val duration: Int,
    val distance: Float,
    val elevations: ArrayList<Double>,
    val isBikeAlternative: Boolean,
    var bssPutBackAvailability: Availability?,
    val bssPutBackPoiId: String,
    val bssPutBackStation: String,
    var bssRentAvailability: Availability?,
    val bssRentPoiId: String,
    val bssRentStation: String,
    val polylineIndex: Int
) : RoadmapItem(1) {

    /**
     * UI state kept on the model; because it takes part in equality, toggling it makes the item
     * unequal to an otherwise identical copy and changes its hashCode.
     */
    var isElevationChartExpanded = false

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is BikeRoadmapItemModel) {
            return false
        }

        // distance is compared with Float.compareTo, so NaN matches NaN while 0.0f and -0.0f
        // differ, consistent with Float.hashCode; elevations must match element by element in the
        // same order.
        return mode == other.mode
                && network == other.network
                && fromCoords == other.fromCoords
                && toCoords == other.toCoords
                && departure == other.departure
                && arrival == other.arrival
                && duration == other.duration
                && distance.compareTo(other.distance) == 0
                && elevations == other.elevations
                && isElevationChartExpanded == other.isElevationChartExpanded
                && isBikeAlternative == other.isBikeAlternative
                && bssPutBackAvailability == other.bssPutBackAvailability
                && bssPutBackPoiId == other.bssPutBackPoiId
                && bssPutBackStation == other.bssPutBackStation
                && bssRentAvailability == other.bssRentAvailability
                && bssRentPoiId == other.bssRentPoiId
                && bssRentStation == other.bssRentStation
                && polylineIndex == other.polylineIndex
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold in the same field order as equals; null coordinates or
        // availabilities add 0, and Int overflow simply wraps.
        var result = mode.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + (fromCoords?.hashCode() ?: 0)
        result = 31 * result + (toCoords?.hashCode() ?: 0)
        result = 31 * result + departure.hashCode()
        result = 31 * result + arrival.hashCode()
        result = 31 * result + duration
        result = 31 * result + distance.hashCode()
        result = 31 * result + elevations.hashCode()
        result = 31 * result + isElevationChartExpanded.hashCode()
        result = 31 * result + isBikeAlternative.hashCode()
        result = 31 * result + (bssPutBackAvailability?.hashCode() ?: 0)
        result = 31 * result + bssPutBackPoiId.hashCode()
        result = 31 * result + bssPutBackStation.hashCode()
        result = 31 * result + (bssRentAvailability?.hashCode() ?: 0)
        result = 31 * result + bssRentPoiId.hashCode()
        result = 31 * result + bssRentStation.hashCode()
        result = 31 * result + polylineIndex

        return result
    }

    override fun toString(): String {
        return "BikeRoadmapItemModel(" +
                "mode=" + mode +
                ", network=" + network +
                ", fromCoords=" + fromCoords +
                ", toCoords=" + toCoords +
                ", departure=" + departure +
                ", arrival=" + arrival +
                ", duration=" + duration +
                ", distance=" + distance +
                ", elevations=" + elevations +
                ", isElevationChartExpanded=" + isElevationChartExpanded +
                ", isBikeAlternative=" + isBikeAlternative +
                ", bssPutBackAvailability=" + bssPutBackAvailability +
                ", bssPutBackPoiId=" + bssPutBackPoiId +
                ", bssPutBackStation=" + bssPutBackStation +
                ", bssRentAvailability=" + bssRentAvailability +
                ", bssRentPoiId=" + bssRentPoiId +
                ", bssRentStation=" + bssRentStation +
                ", polylineIndex=" + polylineIndex +
                ')'
    }
}
