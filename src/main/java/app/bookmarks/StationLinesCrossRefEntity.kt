package app.bookmarks

import androidx.room.Entity

/**
 * The composite key allows only one row per station–line pair.
 */
@Entity(primaryKeys = ["stationEntityId", "lineEntityId"])
data class StationLinesCrossRefEntity(
    val stationEntityId: String,
    val lineEntityId: String,
    val coverage: String
)
