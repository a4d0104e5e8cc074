/*
 * Pairs a JourneyType and an index with a DeparturesModel; two instances are equal only when all
 * three match, and hashCode folds them in that same order.
 */
package app.journey.model

import journey.request.JourneyType

class NextDeparturesJourneyModel(
    val type: JourneyType,
    val index: Int,
    val departures: DeparturesModel
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NextDeparturesJourneyModel) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (index != other.index) {
            return false
        }
        if (departures != other.departures) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Type hash first, then index and departures with multiplier 31; for example, type hash 1,
        // index 2 and departures hash 3 give (31*1+2)*31+3 = 1026.
        var result = type.hashCode()
        result = 31 * result + index
        result = 31 * result + departures.hashCode()
        return result
    }

    override fun toString(): String {
        return "NextDeparturesJourneyModel(" +
                "type=" + type +
                ", index=" + index +
                ", departures=" + departures +
                ")"
    }
}
