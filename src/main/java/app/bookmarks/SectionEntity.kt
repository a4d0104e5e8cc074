/*
 * Describes one Room table row for a section, with its code, text and background colours, line and
 * mode identifiers, type, duration and coverage.
 */
package app.bookmarks

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Outside code must use the duration-first constructor; the properties keep duration ninth, so
 * SectionEntity(5, null, ...) sets uid null and component9() returns 5.
 */
@Entity
data class SectionEntity private constructor(
    @PrimaryKey(autoGenerate = true) val uid: Long?,
    val code: String,
    val color: String,
    val textColor: String,
    val lineId: String,
    val commercialMode: String,
    val mode: String,
    val type: String,
    val duration: Int,
    val coverage: String
) {
    // Public constructor takes the duration first; properties keep duration after type.
    constructor(
        duration: Int,
        uid: Long?,
        code: String,
        color: String,
        textColor: String,
        lineId: String,
        commercialMode: String,
        mode: String,
        type: String,
        coverage: String
    ) : this(uid, code, color, textColor, lineId, commercialMode, mode, type, duration, coverage)
}
