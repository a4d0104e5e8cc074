/*
 * Room entity for the lines table, one row per line, with its code, colours, modes and network
 * stored as plain strings.
 */
package app.bookmarks

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only uid is the primary key, so Room does not keep the id column unique.
 */
@Entity(tableName = "lines")
data class LineEntity(
    @PrimaryKey(autoGenerate = true) val uid: Long?,
    val id: String,
    val code: String,
    val color: String,
    val commercialModeId: String,
    val commercialModeName: String,
    val physicalMode: String,
    val textColor: String,
    val networkId: String,
    val networkName: String,
    val coverage: String,
)
