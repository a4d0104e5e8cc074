/*
 * Holds one subcategory row: an optional id, its parent category, name and icon strings, a filter
 * group and a selected flag.
 */
package app.aroundme

import androidx.room.PrimaryKey
import aroundme.config.FilterGroup

data class PreferencesPoiSubcategoryEntity (
    @PrimaryKey(autoGenerate = false)
    val subcategoryId: Int?,
    val parentCategoryId: Int,
    val nameResName: String,
    val iconResName: String,
    val group: FilterGroup,
    val selected: Boolean
)
