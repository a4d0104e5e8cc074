/*
 * Wraps one point-of-interest preference subcategory, whose selected flag PreferenceActions
 * writes.
 */
package app.bookmark3

import app.domain2.PreferencePoiSubcategoryDomain

data class PreferenceSubcategoryParams(
    val preferenceSubcategory: PreferencePoiSubcategoryDomain
) {
    override fun toString(): String = "Params(preferenceSubcategory=$preferenceSubcategory)"
}
