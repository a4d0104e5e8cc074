/*
 * Builds a Room result that pairs one station row with every row linked to it through the
 * cross-reference table.
 */
package app.bookmarks

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Room matches the station's column to stationEntityId, then each lineEntityId to the le_id column
 * of the linked rows.
 */
data class StationWithLines(
    @Embedded val stationEntity: StationEntity,
    @Relation(
        parentColumn = "se_stopAreaId",
        entityColumn = "le_id",
        associateBy = Junction(StationLinesCrossRefEntity::class,
            parentColumn = "stationEntityId",
            entityColumn = "lineEntityId")
    )
    val lines: List<*>
)
