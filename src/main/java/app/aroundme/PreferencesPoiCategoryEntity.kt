/*
 * Holds one category row: an optional id and a name string.
 */
package app.aroundme

import androidx.room.PrimaryKey

data class PreferencesPoiCategoryEntity (
    @PrimaryKey(autoGenerate = false)
    val poiCategoryId: Int?,
    val nameResName: String
)
