/*
 * Journey between from and to, each with its own id, made of a list of SectionDomain entries.
 */
package domain

data class FavoriteJourneyDomain(
        val from: String,
        val fromId: String,
        val isBikeSpecific: Boolean,
        val sections: ArrayList<SectionDomain>,
        val travelId: String,
        val to: String,
        val toId: String
)
