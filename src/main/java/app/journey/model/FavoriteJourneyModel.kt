/*
 * Describes a saved journey between two labelled places with its sections, shown as a list item
 * whose viewType is always 3. equals and hashCode cover every constructor field plus the mutable
 * isLoading flag.
 */
package app.journey.model

import java.util.ArrayList

class FavoriteJourneyModel(
  val travelId: String,
  val fromId: String,
  val fromLabel: String,
  val toId: String,
  val toLabel: String,
  val sections: ArrayList<SectionModel>,
  val isBikeSpecific: Boolean
) : ListItem() {
  override val viewType: Int
    get() = 3
  /**
   * Because isLoading is part of equals and hashCode, setting it makes the item unequal to an
   * otherwise identical copy that is idle. It is the last field hashed, so true gives a hash
   * exactly 6 lower than false.
   */
  var isLoading = false

  override fun equals(other: Any?) = when {
    this === other -> true
    other !is FavoriteJourneyModel -> false
    travelId != other.travelId -> false
    fromId != other.fromId -> false
    fromLabel != other.fromLabel -> false
    toId != other.toId -> false
    toLabel != other.toLabel -> false
    sections != other.sections -> false
    isBikeSpecific != other.isBikeSpecific -> false
    isLoading != other.isLoading -> false
    else -> true
  }

  override fun hashCode(): Int {
    var result = travelId.hashCode()
    result = 31 * result + fromId.hashCode()
    result = 31 * result + fromLabel.hashCode()
    result = 31 * result + toId.hashCode()
    result = 31 * result + toLabel.hashCode()
    result = 31 * result + sections.hashCode()
    result = 31 * result + if (isBikeSpecific) 1231 else 1237
    result = 31 * result + if (isLoading) 1231 else 1237
    return result
  }

  override fun toString() = "FavoriteJourneyModel(travelId=$travelId, fromId=$fromId, fromLabel=$fromLabel, toId=$toId, toLabel=$toLabel, sections=$sections, isBikeSpecific=$isBikeSpecific, isLoading=$isLoading)"
}
