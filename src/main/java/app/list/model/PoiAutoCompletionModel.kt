/*
 * POI autocomplete entry, view type 2, clickable only for history items.
 */
package app.list.model

data class PoiAutoCompletionModel(
    val poi: PoiModel,
    val isHistoryItem: Boolean
) : ListItem(2, isHistoryItem) {

    override fun getClickable(): Boolean {
        return isHistoryItem
    }
}
