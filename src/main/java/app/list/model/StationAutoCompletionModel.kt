/*
 * Station autocomplete entry, view type 3, clickable only for history items; stopPoint is optional
 * and distance defaults to 0.0.
 */
package app.list.model

data class StationAutoCompletionModel(
    val stopArea: StopAreaModel,
    val stopPoint: StopPointModel?,
    val distance: Double = 0.0,
    val isHistoryItem: Boolean
) : ListItem(3, isHistoryItem) {

    override fun getClickable(): Boolean {
        return isHistoryItem
    }
}
