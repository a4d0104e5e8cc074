/*
 * Implements the journey Room database over four tables, with one lazily created DAO of type
 * LineHistoryDaoImpl. The DAO is built from this database on the first access to journeyDao and
 * reused afterwards. Both kinds of migration are empty, and the tracker and clearAllTables name
 * the same four tables.
 */
package com.garlato.landador.sdk.ui.journey.data

import app.autocompletion.LineHistoryDaoImpl
import app.bookmarks.DatabaseOpenCallback
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

internal class JourneyDatabase_Impl : JourneyDatabase() {
    /**
     * The default lazy is synchronized, so racing first reads share one instance.
     */
    private val _journeyDao: Lazy<LineHistoryDaoImpl> = lazy {
        LineHistoryDaoImpl(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenCallback(this)

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    /**
     * There are no shadow tables or views, so only these four tables are watched for changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this, mutableMapOf(), mutableMapOf(), "auto_completion_history",
            "auto_completion_line_history", "journey_history", "line_history"
        )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    /**
     * The DAO requires no type converters.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>>
                = LinkedHashMap()
        typeConvertersMap[LineHistoryDaoImpl::class] = emptyList()
        return typeConvertersMap
    }

    override val journeyDao: LineHistoryDaoImpl
        get() = _journeyDao.value

    /**
     * Clears all four tracked tables, and false is passed straight to Room.
     */
    override fun clearAllTables() {
        performClear(false, "auto_completion_history", "auto_completion_line_history", "journey_history", "line_history")
    }

    /** The open delegate starts the invalidation tracker on each open through this. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
