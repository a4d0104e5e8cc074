/*
 * Value type that links two endpoints by id and label through an ordered section list. Data-class
 * copy() shares that same list instance.
 */
package app.domain

data class FavoriteJourneyDomain(
    val fromId: String,
    val fromLabel: String,
    val isBikeSpecific: Boolean,
    val sections: ArrayList<FavoriteSectionDomain>,
    val toId: String,
    val toLabel: String,
    val travelId: String
)
