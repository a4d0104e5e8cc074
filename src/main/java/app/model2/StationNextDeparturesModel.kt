/*
 * Pairs a line and a stop area with their list of upcoming departure strings, as a value whose
 * equals, hashCode and toString cover those three fields.
 */
package app.model2

import java.util.ArrayList

class StationNextDeparturesModel (
    val lineId: String,
    val stopAreaId: String,
    val nextDepartures: ArrayList<String>
) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if (other !is StationNextDeparturesModel) return false

        if (this.lineId != other.lineId) return false

        if (this.stopAreaId != other.stopAreaId) return false

        // ArrayList equality goes element by element in order, so the same departures in another
        // order make two models unequal.
        if (this.nextDepartures != other.nextDepartures) return false

        return true
    }

    /**
     * The hash depends on the list contents, so adding to or removing from nextDepartures changes
     * the result.
     */
    override fun hashCode(): Int {
        var h = lineId.hashCode()

        h = 31 * h + stopAreaId.hashCode()
        h = 31 * h + nextDepartures.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("StationNextDeparturesModel")
        b.append("(lineId=").append(lineId)
        b.append(", stopAreaId=").append(stopAreaId)
        b.append(", nextDepartures=").append(nextDepartures)
        b.append(")")

        return b.toString()
    }
}
