/*
 * Describes one Room table row for a point of interest, with coordinates, address parts, type and
 * provider identifiers and coverage as flat columns.
 */
package app.bookmarks

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because uid is autoGenerate, inserting with uid null lets Room assign it; id is a separate
 * string, not the key.
 */
@Entity
data class PoiEntity(
    @PrimaryKey(autoGenerate = true) val uid: Long?,
    val id: String,
    val lat: Double,
    val lon: Double,
    val name: String,
    val addressId: String,
    val addressLabel: String,
    val address: String,
    val houseNumber: Int,
    val postalCode: String,
    val city: String,
    val type: String,
    val typeId: String,
    val providerId: String,
    val additionalInformation: String,
    val coverage: String
)
