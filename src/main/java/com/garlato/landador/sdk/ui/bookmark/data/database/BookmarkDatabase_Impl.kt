/*
 * Implements the bookmark Room database over eight tables, with one lazily built DAO and no
 * migrations. bookmarkDao() returns the same RelationLoader instance on every call after the
 * first. The tracker and clearAllTables list the same eight tables and must stay in step.
 */
package com.garlato.landador.sdk.ui.bookmark.data.database

import app.bookmarks.BookmarkDao
import app.bookmarks.RelationLoader
import app.bookmarks.DatabaseOpenCallback
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class BookmarkDatabase_Impl : BookmarkDatabase() {
    /**
     * Built from this database on the first bookmarkDao() call, and default lazy synchronization
     * keeps it to one instance.
     */
    private val _bookmarkDao: Lazy<BookmarkDao> = lazy {
        RelationLoader(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenCallback(this)

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    /**
     * The empty maps mean no shadow tables or views are tracked.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this, mutableMapOf(), mutableMapOf(), "address_bookmark", "journey_bookmark",
            "journey_section_bookmark", "line_bookmark", "poi_bookmark", "section_bookmark",
            "station_bookmark", "station_line_bookmark"
        )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    /**
     * Only BookmarkDao is registered, with an empty converter list.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>>
                = LinkedHashMap()
        typeConvertersMap[BookmarkDao::class] = emptyList()
        return typeConvertersMap
    }

    override fun bookmarkDao(): BookmarkDao = _bookmarkDao.value

    /**
     * Passes false here, unlike the around-me database, to Room's clearing routine.
     */
    override fun clearAllTables() {
        performClear(false, "address_bookmark", "journey_bookmark", "journey_section_bookmark", "line_bookmark",
            "poi_bookmark", "section_bookmark", "station_bookmark", "station_line_bookmark")
    }

    /** The open delegate starts the invalidation tracker on each open through this. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
