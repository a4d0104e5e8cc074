/*
 * Past journey endpoints, shown as a list row whose view type is 6.
 */
package app.journey.model

data class HistoryJourneyModel(
    val fromId: String,
    val fromLabel: String,
    val toId: String,
    val toLabel: String,
    val historyId: String
) : ListItem() {
    override val viewType: Int
        get() = 6
}
