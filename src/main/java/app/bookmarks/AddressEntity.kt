/*
 * Room entity for one row of the address_bookmark table, with each property stored under the
 * column named in its annotation.
 */
package app.bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Passing null as uid on insert lets SQLite assign the next key, while the id column holds a
 * separate string identifier.
 */
@Entity(tableName = "address_bookmark")
data class AddressEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "address_uid")
    val uid: Long?,
    @ColumnInfo(name = "landador_address_id")
    val id: String,
    @ColumnInfo(name = "label")
    val label: String,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "house_number")
    val houseNumber: Int,
    @ColumnInfo(name = "road_name")
    val roadName: String,
    @ColumnInfo(name = "postal_code")
    val postalCode: String,
    @ColumnInfo(name = "city")
    val city: String,
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "additional_information")
    val additionalInformation: String,
    @ColumnInfo(name = "coverage")
    val coverage: String,
)
