/*
 * Implements the Room database for six tables, with three DAO accessors and no migrations. Each
 * DAO is built from this database on first access and reused afterwards. The invalidation tracker
 * and clearAllTables name the same table list, so a table added to one must also be added to the
 * other.
 */
package com.garlato.landador.sdk.ui.aroundme.data.database

import app.aroundme.AroundMeCoordinator
import app.aroundme.LineHistoryDao
import autocomplete.cache.AutoCompletionDao
import app.bookmarks.DatabaseOpenCallback
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

internal class AroundMeDatabase_Impl : AroundMeDatabase() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still yield a single
     * instance.
     */
    private val _searchDao: Lazy<LineHistoryDao> = lazy {
        LineHistoryDao(this)
    }

    private val _poiPreferencesDao: Lazy<AroundMeCoordinator> = lazy {
        AroundMeCoordinator(this)
    }

    private val _autoCompletionDao: Lazy<AutoCompletionDao> = lazy {
        AutoCompletionDao(this)
    }

    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenCallback(this)

    /**
     * No auto migrations exist, so the supplied spec map is ignored.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return mutableListOf()
    }

    /**
     * The two empty maps declare no shadow tables and no views, so only the listed tables are
     * watched.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this, mutableMapOf(), mutableMapOf(),
            "autocomplete_history", "autocomplete_line_history", "line_history",
            "preferences_poi_category", "preferences_poi_subcategory",
            "preferences_poi_subcategory_type"
        )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return mutableSetOf()
    }

    /**
     * Each DAO class maps to an empty list, meaning none of them needs a type converter.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>>
                = LinkedHashMap()
        typeConvertersMap[LineHistoryDao::class] = emptyList()
        typeConvertersMap[AroundMeCoordinator::class] = emptyList()
        typeConvertersMap[AutoCompletionDao::class] = emptyList()
        return typeConvertersMap
    }

    override val searchDao: LineHistoryDao
        get() = _searchDao.value

    override val poiPreferencesDao: AroundMeCoordinator
        get() = _poiPreferencesDao.value

    override fun autoCompletionDao(): AutoCompletionDao = _autoCompletionDao.value

    /**
     * The leading true is passed straight to Room's clearing routine, and the table names match
     * the tracker's list.
     */
    override fun clearAllTables() {
        performClear(true, "autocomplete_history", "autocomplete_line_history", "line_history",
            "preferences_poi_category", "preferences_poi_subcategory", "preferences_poi_subcategory_type")
    }

    /** The open delegate starts the invalidation tracker on each open through this. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
