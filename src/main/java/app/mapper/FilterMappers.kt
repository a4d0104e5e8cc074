package app.mapper

import app.domain2.PreferencePoiCategoryDomain
import app.domain2.PreferencePoiSubcategoryDomain
import app.domain2.PreferencePoiTypeSubcategoryDomain
import app.filter.model.FilterModel
import app.list.model.FilterHeaderModel
import app.list.model.FilterItemModel
import app.list.model.FilterItemTypeModel
import aroundme.config.FilterGroup

/**
 * The stored point-of-interest preferences as the filters list shows them: a header per category
 * followed by a row per subcategory; a list of subcategories alone gives their rows.
 */
fun List<*>.toFilterModels(): List<FilterModel> = flatMap { entry ->
    if (entry is PreferencePoiCategoryDomain) {
        listOf(FilterHeaderModel(entry.categoryNameResName)) + entry.poiSubcategories.filterNotNull().map { it.toFilterModel() }
    } else {
        listOf((entry as PreferencePoiSubcategoryDomain).toFilterModel())
    }
}

/** A subcategory row, checked when it is selected; its zoom is the level from which the map shows it. */
fun PreferencePoiSubcategoryDomain.toFilterModel(): FilterItemModel = FilterItemModel(
    nameResName, iconResName, false,
    if (group == FilterGroup.QUICK_FILTER_FREE_FLOATING) 14f else 17.5f,
    types.filterNotNull().map { FilterItemTypeModel(it.id, null) }, group, selected, 1,
)

/** A row back as the subcategory preference it shows, selected when checked. */
fun FilterItemModel.toCategoryModel(): PreferencePoiSubcategoryDomain = PreferencePoiSubcategoryDomain(
    iconResName, group, titleResName, isChecked,
    types.mapTo(ArrayList()) { PreferencePoiTypeSubcategoryDomain(it.id) },
)
