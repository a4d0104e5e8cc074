/*
 * Room entity for the journeys table: each row holds one journey's endpoints, section order and
 * coverage, keyed by a generated uid.
 */
package app.bookmarks

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The uid is nullable so an insert can pass null and let Room assign the key.
 */
@Entity(tableName = "journeys")
data class JourneyEntity(
    @PrimaryKey(autoGenerate = true) val uid: Long?,
    val travelId: String,
    val fromLabel: String,
    val fromId: String,
    val toLabel: String,
    val toId: String,
    val sectionsOrder: String,
    val isBikeSpecific: Boolean,
    val additionalInformation: String,
    val coverage: String,
)
