/*
 * Holds one car guidance step: its mode, section type, arrival, car park id with carAvailability
 * and carPRMAvailability, distance, low-emission-zone flag, optional public transport connection
 * and qualifier. Equality, hashing and the text form are written out by hand, and equals stops at
 * the first differing field. publicTransportConnectionDepartures is not a constructor value and
 * starts null, yet it is part of equals and hashCode, so assigning it later changes how the item
 * compares and hashes.
 */
package app.journey.model

import journey.request.Qualifier
import expert.SectionType
import transport.TransportMode

/**
 * duration and polylineIndex override the GuidanceItem properties; the constant 1 is passed to
 * GuidanceItem.
 */
class CarGuidanceItemModel(
    val mode: TransportMode,
    val type: SectionType,
    val arrival: String,
    var carAvailability: Availability?,
    var carPRMAvailability: Availability?,
    val carParkPoiId: String,
    val distance: Float,
    val hasLowEmissionZoneOnPath: Boolean,
    val publicTransportConnectionMode: TransportMode?,
    val publicTransportConnectionLine: LineModel?,
    val qualifier: Qualifier,
    override val duration: Int,
    override val polylineIndex: Int
) : GuidanceItem(1) {

    /**
     * Filled in after construction, if at all; while null it adds 0 to hashCode and only matches
     * another item whose value is also null.
     */
    var publicTransportConnectionDepartures: DeparturesModel? = null

    /**
     * Each check returns false on the first mismatch, so the order of checks affects only speed,
     * not the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CarGuidanceItemModel) {
            return false
        }

        if (mode != other.mode) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (arrival != other.arrival) {
            return false
        }
        if (carAvailability != other.carAvailability) {
            return false
        }
        if (carPRMAvailability != other.carPRMAvailability) {
            return false
        }
        if (carParkPoiId != other.carParkPoiId) {
            return false
        }
        // compareTo rather than == means NaN equals NaN and 0.0f differs from -0.0f, in line with
        // distance.hashCode().
        if (distance.compareTo(other.distance) != 0) {
            return false
        }
        if (hasLowEmissionZoneOnPath != other.hasLowEmissionZoneOnPath) {
            return false
        }
        if (publicTransportConnectionMode != other.publicTransportConnectionMode) {
            return false
        }
        if (publicTransportConnectionLine != other.publicTransportConnectionLine) {
            return false
        }
        if (publicTransportConnectionDepartures != other.publicTransportConnectionDepartures) {
            return false
        }
        if (qualifier != other.qualifier) {
            return false
        }
        if (duration != other.duration) {
            return false
        }

        return polylineIndex == other.polylineIndex
    }

    override fun hashCode(): Int {
        // Folds the same fields as equals with multiplier 31; each nullable field contributes 0
        // when null, so an item with a null value and one whose value hashes to 0 collide but
        // still compare unequal.
        var result = mode.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + arrival.hashCode()
        result = 31 * result + (carAvailability?.hashCode() ?: 0)
        result = 31 * result + (carPRMAvailability?.hashCode() ?: 0)
        result = 31 * result + carParkPoiId.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + hasLowEmissionZoneOnPath.hashCode()
        result = 31 * result + (publicTransportConnectionMode?.hashCode() ?: 0)
        result = 31 * result + (publicTransportConnectionLine?.hashCode() ?: 0)
        result = 31 * result + (publicTransportConnectionDepartures?.hashCode() ?: 0)
        result = 31 * result + qualifier.hashCode()
        result = 31 * result + duration
        result = 31 * result + polylineIndex

        return result
    }

    override fun toString(): String {
        return "CarGuidanceItemModel(" +
                "mode=" + mode +
                ", type=" + type +
                ", arrival=" + arrival +
                ", carAvailability=" + carAvailability +
                ", carPRMAvailability=" + carPRMAvailability +
                ", carParkPoiId=" + carParkPoiId +
                ", distance=" + distance +
                ", hasLowEmissionZoneOnPath=" + hasLowEmissionZoneOnPath +
                ", publicTransportConnectionMode=" + publicTransportConnectionMode +
                ", publicTransportConnectionLine=" + publicTransportConnectionLine +
                ", publicTransportConnectionDepartures=" + publicTransportConnectionDepartures +
                ", qualifier=" + qualifier +
                ", duration=" + duration +
                ", polylineIndex=" + polylineIndex +
                ')'
    }
}
