/*
 * Given a SQLiteConnection, finds the first section_bookmark row whose nine fields match the
 * stored values and returns it as a SectionEntity, or null when none does. Every field, duration
 * included, is compared with LIKE. As a result, % and _ in the strings act as wildcards and ASCII
 * case is ignored. RelationLoader.findSectionBookmark differs: it uses = for every field except
 * coverage.
 */
package app.bookmarks

import androidx.room.util.getColumnIndexOrThrow
import functions.Callback
import androidx.sqlite.SQLiteConnection

class SectionBookmarkQuery(
    val coverage: String,
    val code: String,
    val color: String,
    val textColor: String,
    val lineId: String,
    val commercialMode: String,
    val mode: String,
    val type: String,
    val duration: Int
) : Callback {
    override fun invoke(c: Any?): Any? {
        val conn = c as SQLiteConnection
        // LIKE on duration compares text forms, so a bound integer 45 matches a stored 45.
        val stmt = conn.prepare("SELECT * FROM section_bookmark WHERE coverage LIKE ? AND code LIKE ? AND color LIKE ? AND textColor LIKE ? AND line_id LIKE ? AND commercial_mode LIKE ? AND mode LIKE ? AND type LIKE ? AND duration LIKE ?")
        var result: SectionEntity? = null
        try {
            stmt.bindText(1, coverage)
            stmt.bindText(2, code)
            stmt.bindText(3, color)
            stmt.bindText(4, textColor)
            stmt.bindText(5, lineId)
            stmt.bindText(6, commercialMode)
            stmt.bindText(7, mode)
            stmt.bindText(8, type)
            // duration is the only value bound as an integer; placeholders 1 to 9 follow the order
            // of the WHERE clause.
            stmt.bindInt(9, duration)
            val cidUid = getColumnIndexOrThrow(stmt, "section_uid")
            val cidCode = getColumnIndexOrThrow(stmt, "code")
            val cidColor = getColumnIndexOrThrow(stmt, "color")
            val cidTextColor = getColumnIndexOrThrow(stmt, "textColor")
            val cidLineId = getColumnIndexOrThrow(stmt, "line_id")
            val cidCommercialMode = getColumnIndexOrThrow(stmt, "commercial_mode")
            val cidMode = getColumnIndexOrThrow(stmt, "mode")
            val cidType = getColumnIndexOrThrow(stmt, "type")
            val cidDuration = getColumnIndexOrThrow(stmt, "duration")
            val cidCoverage = getColumnIndexOrThrow(stmt, "coverage")
            // Only the first row is read; with no ORDER BY, which of several matches comes first
            // is not set by the query.
            if (stmt.step()) {
                val _tmpUid = if (stmt.isNull(cidUid)) null else stmt.getLong(cidUid)
                val _tmpCode = stmt.getText(cidCode)
                val _tmpColor = stmt.getText(cidColor)
                val _tmpTextColor = stmt.getText(cidTextColor)
                val _tmpLineId = stmt.getText(cidLineId)
                val _tmpCommercialMode = stmt.getText(cidCommercialMode)
                val _tmpMode = stmt.getText(cidMode)
                val _tmpType = stmt.getText(cidType)
                val _tmpDuration = stmt.getLong(cidDuration).toInt()
                val _tmpCoverage = stmt.getText(cidCoverage)
                // Fields come from the stored row, so wildcards in the arguments never appear in
                // the result.
                result = SectionEntity(
                    _tmpDuration,
                    _tmpUid,
                    _tmpCode,
                    _tmpColor,
                    _tmpTextColor,
                    _tmpLineId,
                    _tmpCommercialMode,
                    _tmpMode,
                    _tmpType,
                    _tmpCoverage
                )
            }
        } finally {
            stmt.close()
        }
        // null when step found no row.
        return result
    }
}
