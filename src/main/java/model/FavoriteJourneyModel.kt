/*
 * Saved trip between two labelled points; sections is a mutable list whose entries may be null.
 */
package model

import java.util.ArrayList

data class FavoriteJourneyModel(
        val travelId: String,
        val fromId: String,
        val fromLabel: String,
        val toId: String,
        val toLabel: String,
        val sections: ArrayList<SectionModel?>,
        val isBikeSpecific: Boolean) : FavoriteItem(5)
