/*
 * Holds a journey search between two identified, labeled endpoints, with favorite sections and a
 * bike flag; equality compares every field, including the sections list's contents.
 */
package app.travel

import app.domain.FavoriteSectionDomain
import java.util.ArrayList

data class JourneySearchParams(val travelId: String, val fromId: String, val fromLabel: String, val toId: String, val toLabel: String, val sections: ArrayList<FavoriteSectionDomain>, val isBikeSpecific: Boolean) {
    override fun toString(): String =
        "Params(travelId=$travelId, fromId=$fromId, fromLabel=$fromLabel, toId=$toId, toLabel=$toLabel, sections=$sections, isBikeSpecific=$isBikeSpecific)"
}
