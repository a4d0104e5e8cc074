/*
 * Immutable record of a saved trip between two labelled places; sections is a mutable list of
 * untyped elements.
 */
package app.domain2

import java.util.ArrayList

data class FavoriteJourneyDomain(
    val fromId: String,
    val fromLabel: String,
    val isBikeSpecific: Boolean,
    val sections: ArrayList<Any>,
    val toId: String,
    val toLabel: String,
    val travelId: String
)
