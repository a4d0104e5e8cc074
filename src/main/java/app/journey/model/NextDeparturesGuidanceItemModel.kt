/*
 * Pairs an index with a DeparturesModel and defines equality, hashing and text over both values.
 */
package app.journey.model

class NextDeparturesGuidanceItemModel(
    val index: Int,
    val departures: DeparturesModel
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NextDeparturesGuidanceItemModel) {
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
        // Starts from index and folds in departures with multiplier 31; for example, index 2 and a
        // departures hash of 5 give 31*2+5 = 67.
        var result = index
        result = 31 * result + departures.hashCode()
        return result
    }

    override fun toString(): String {
        return "NextDeparturesGuidanceItemModel(" +
                "index=" + index +
                ", departures=" + departures +
                ")"
    }
}
