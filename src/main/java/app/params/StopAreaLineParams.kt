/*
 * Identifies a line at a stop area; BookmarkSaver reads both ids from it. Equality and the hash
 * cover just these two non-null ids, in the same order.
 */
package app.params

class StopAreaLineParams(
    val stopAreaId: String,
    val lineId: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StopAreaLineParams) {
            return false
        }
        if (stopAreaId != other.stopAreaId) {
            return false
        }
        if (lineId != other.lineId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = stopAreaId.hashCode()
        // Order matters: swapping the two ids, as in stop "a" with line "b" against stop "b" with
        // line "a", gives unequal params and, in general, different hashes.
        result = 31 * result + lineId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(stopAreaId=$stopAreaId, lineId=$lineId)"
    }


}
