/*
 * Room query result that pairs one journey row with the rows reached through the
 * journey_sections_crossref join table.
 */
package app.bookmarks

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Room matches the journey's travelId against the cross-reference travelId, then each
 * cross-reference sectionId against the target uid.
 */
data class JourneyWithSections(
    @Embedded val journey: JourneyEntity,
    @Relation(
        parentColumn = "travelId",
        entityColumn = "uid",
        associateBy = Junction(
            value = JourneySectionsCrossRefEntity::class,
            parentColumn = "travelId",
            entityColumn = "sectionId"
        )
    )
    val sections: List<Any>
)
