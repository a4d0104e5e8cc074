/*
 * Holds one subcategory's resource names, filter group, selection flag and list of types, whose
 * entries may be null.
 */
package app.domain2

import aroundme.config.FilterGroup

data class PreferencePoiSubcategoryDomain(
    val iconResName: String,
    val group: FilterGroup,
    val nameResName: String,
    val selected: Boolean,
    val types: ArrayList<PreferencePoiTypeSubcategoryDomain?>
)
