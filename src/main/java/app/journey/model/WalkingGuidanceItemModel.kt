/*
 * Holds one walking guidance step: distance, mode, section type, the list of guidance steps,
 * arrival label and time, and an optional public transport connection. It extends GuidanceItem
 * with the constant 4 and writes equals, hashCode and toString by hand over every constructor
 * value plus publicTransportConnectionDepartures, which starts null and can be assigned later.
 */
package app.journey.model

import org.joda.time.DateTime
import expert.SectionType
import transport.TransportMode

/**
 * duration and polylineIndex override the GuidanceItem properties.
 */
class WalkingGuidanceItemModel(
    val distance: Float,
    val mode: TransportMode,
    val type: SectionType,
    val guidances: ArrayList<GuidanceStepModel>,
    val arrival: String,
    val arrivalTime: DateTime,
    val publicTransportConnectionMode: TransportMode?,
    val publicTransportConnectionLine: LineModel?,
    override val duration: Int,
    override val polylineIndex: Int
) : GuidanceItem(4) {

    /**
     * Takes part in equals and hashCode, so setting it after the item is stored in a hash-based
     * collection changes its hash there.
     */
    var publicTransportConnectionDepartures: DeparturesModel? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is WalkingGuidanceItemModel) {
            return false
        }

        // Float.compareTo makes NaN distances equal and separates 0.0f from -0.0f; guidances must
        // match in order, and arrivalTime uses Joda DateTime equality, which also compares
        // chronology, so the same instant in two time zones is unequal.
        return distance.compareTo(other.distance) == 0
                && mode == other.mode
                && type == other.type
                && guidances == other.guidances
                && arrival == other.arrival
                && arrivalTime == other.arrivalTime
                && publicTransportConnectionMode == other.publicTransportConnectionMode
                && publicTransportConnectionLine == other.publicTransportConnectionLine
                && publicTransportConnectionDepartures == other.publicTransportConnectionDepartures
                && duration == other.duration
                && polylineIndex == other.polylineIndex
    }

    override fun hashCode(): Int {
        // Hashes in the same order as equals with multiplier 31; each of the three nullable
        // connection values adds 0 when null.
        var result = distance.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + guidances.hashCode()
        result = 31 * result + arrival.hashCode()
        result = 31 * result + arrivalTime.hashCode()
        result = 31 * result + (publicTransportConnectionMode?.hashCode() ?: 0)
        result = 31 * result + (publicTransportConnectionLine?.hashCode() ?: 0)
        result = 31 * result + (publicTransportConnectionDepartures?.hashCode() ?: 0)
        result = 31 * result + duration
        result = 31 * result + polylineIndex

        return result
    }

    override fun toString(): String {
        return "WalkingGuidanceItemModel(" +
                "distance=" + distance +
                ", mode=" + mode +
                ", type=" + type +
                ", guidances=" + guidances +
                ", arrival=" + arrival +
                ", arrivalTime=" + arrivalTime +
                ", publicTransportConnectionMode=" + publicTransportConnectionMode +
                ", publicTransportConnectionLine=" + publicTransportConnectionLine +
                ", publicTransportConnectionDepartures=" + publicTransportConnectionDepartures +
                ", duration=" + duration +
                ", polylineIndex=" + polylineIndex +
                ')'
    }
}
