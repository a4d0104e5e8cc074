/*
 * Describes a saved journey between two labelled points, with a travel id, an untyped list of
 * sections and a bike-specific flag, plus a mutable isLoading flag. Equality, hashing and the
 * string form take in every field, isLoading included. Toggling isLoading therefore makes a
 * journey unequal to an otherwise identical copy and changes its hash.
 */
package app.model2

import app.util2.combineListHash
import app.util2.appendPair
import app.util2.combine
import java.util.ArrayList

class FavoriteJourneyModel(
    val travelId: String,
    val fromId: String,
    val fromLabel: String,
    val toId: String,
    val toLabel: String,
    val sections: ArrayList<*>,
    val isBikeSpecific: Boolean
) {
    /**
     * Starts false; since it feeds equals and hashCode, changing it while the instance sits in a
     * hashed set or map breaks lookups.
     */
    var isLoading: Boolean = false

    override fun equals(other: Any?): Boolean {
        return if (this !== other) {
            other is FavoriteJourneyModel && this.travelId == other.travelId && this.fromId == other.fromId && this.fromLabel == other.fromLabel && this.toId == other.toId && this.toLabel == other.toLabel && this.sections == other.sections && this.isBikeSpecific == other.isBikeSpecific && this.isLoading == other.isLoading
        } else true
    }

    override fun hashCode(): Int {
        val sectionList = this.sections
        // Strings are folded first, then sections through combineListHash; 1231 and 1237 are
        // Java's Boolean.hashCode values for true and false.
        return (((combineListHash(sectionList, combine(combine(combine(combine(this.travelId.hashCode() * 31, 31, this.fromId), 31, this.fromLabel), 31, this.toId), 31, this.toLabel), 31)) + (if (this.isBikeSpecific) 1231 else 1237)) * 31) + (if (this.isLoading) 1231 else 1237)
    }

    override fun toString(): String {
        val isLoading = this.isLoading
        val builder = StringBuilder("FavoriteJourneyModel(travelId=")
        builder.append(this.travelId)
        builder.append(", fromId=")
        builder.append(this.fromId)
        builder.append(", fromLabel=")
        appendPair(builder, this.fromLabel, ", toId=", this.toId, ", toLabel=")
        builder.append(this.toLabel)
        builder.append(", sections=")
        builder.append(this.sections)
        builder.append(", isBikeSpecific=")
        builder.append(this.isBikeSpecific)
        builder.append(", isLoading=")
        builder.append(isLoading)
        builder.append(')')
        return builder.toString()
    }
}
