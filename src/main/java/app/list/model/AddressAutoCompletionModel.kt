/*
 * Address autocomplete entry, view type 1, clickable only for history items.
 */
package app.list.model

data class AddressAutoCompletionModel(
    val address: AddressModel,
    val isHistoryItem: Boolean
) : ListItem(1, isHistoryItem) {

    override fun getClickable(): Boolean {
        return isHistoryItem
    }
}
