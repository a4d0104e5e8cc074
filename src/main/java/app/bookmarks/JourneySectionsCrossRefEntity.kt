/*
 * Room join table linking a journey's travelId to section ids; the pair is the composite primary
 * key.
 */
package app.bookmarks

import androidx.room.Entity

@Entity(tableName = "journey_sections_crossref", primaryKeys = ["travelId", "sectionId"])
data class JourneySectionsCrossRefEntity(
    val travelId: String,
    val sectionId: Long,
    val coverage: String
)
