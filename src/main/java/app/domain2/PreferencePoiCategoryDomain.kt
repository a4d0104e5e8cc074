/*
 * Holds a category's resource name and its subcategory list, whose entries may be null.
 */
package app.domain2

data class PreferencePoiCategoryDomain(
    val categoryNameResName: String,
    val poiSubcategories: ArrayList<PreferencePoiSubcategoryDomain?>
)
