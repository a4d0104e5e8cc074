/*
 * Pairs a LineModel with a mutable bookmark flag and compares, hashes and prints both; since
 * isBookmarked feeds equals and hashCode, an instance used as a hash key must not have it flipped.
 */
package app.model2

class IsBookmarkedStationModel(
    val line: LineModel,
    var isBookmarked: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is IsBookmarkedStationModel) {
                val isBookmarkedStationModel = other
                if (this.line == isBookmarkedStationModel.line && this.isBookmarked == isBookmarkedStationModel.isBookmarked) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Line hash times 31 plus Boolean's usual 1231 for true or 1237 for false, so flipping
        // isBookmarked changes the hash.
        return ((this.line.hashCode() * 31) + if (isBookmarked) 1231 else 1237)
    }

    override fun toString(): String {
        val bookmarked = this.isBookmarked
        val stringBuilder = StringBuilder("IsBookmarkedStationModel(line=")
        stringBuilder.append(this.line)
        stringBuilder.append(", isBookmarked=")
        stringBuilder.append(bookmarked)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
