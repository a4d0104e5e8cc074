package app.bookmarks

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null uid lets Room generate the key on insert.
 */
@Entity
data class StationEntity(
    @PrimaryKey(autoGenerate = true) val uid: Long?,
    val stopAreaId: String,
    val lat: Double,
    val lon: Double,
    val name: String,
    val additionalInformation: String,
    val coverage: String
)
