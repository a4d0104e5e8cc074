/*
 * Holds one subcategory-type row: an optional id, its parent subcategory and a text id.
 */
package app.aroundme

import androidx.room.PrimaryKey

data class PreferencesPoiSubcategoryTypeEntity (

    @PrimaryKey(autoGenerate = false)
    val subcategoryTypeId: Int?,
    val parentPoiSubcategoryId: Int,
    val id: String
)
