/*
 * Selectable filter entry carrying its icon, zoom level, matching types and group.
 */
package app.list.model

import aroundme.config.FilterGroup
import app.filter.model.FilterModel

/**
 * isChecked is a var in the data class, so toggling it changes equals and hashCode.
 */
data class FilterItemModel(
    val titleResName: String,
    val iconResName: String,
    val isTransportCategory: Boolean,
    val zoomLevel: Float,
    val types: List<FilterItemTypeModel>,
    val group: FilterGroup,
    var isChecked: Boolean,
    private val itemViewType: Int
) : FilterModel(itemViewType)
