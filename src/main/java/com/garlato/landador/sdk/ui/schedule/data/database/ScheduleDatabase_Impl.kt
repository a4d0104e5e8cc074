/*
 * Concrete Room database for the schedule feature, wiring four history tables into Room.
 * DatabaseOpenCallback builds the open delegate from this instance and starts change tracking
 * through initInvalidationTracker. The invalidation tracker and clearAllTables name the same four
 * tables, so a table added to one list must be added to the other.
 */
package com.garlato.landador.sdk.ui.schedule.data.database

import autocomplete.cache.AutoCompletionDao

import app.bookmarks.DatabaseOpenCallback

import androidx.room.RoomOpenDelegate

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.reflect.KClass

public class ScheduleDatabase_Impl : ScheduleDatabase() {
  /**
   * Builds one AutoCompletionDao on the first getScheduleDao call and returns that instance
   * afterwards; lazy's default mode synchronizes the first build across threads.
   */
  public val daoLazy: Lazy<AutoCompletionDao> = lazy { AutoCompletionDao(this) }

  /**
   * No auto migrations are declared, so this list is always empty.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList<Migration>()

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Empty shadow-table and view maps, so only the four named tables report changes.
    val map = LinkedHashMap<String, String>()
    val map1 = LinkedHashMap<String, Set<String>>()
    return InvalidationTracker(this, map, map1, "autocomplete_history", "autocomplete_line_history", "line_history",
        "station_history")
  }

  public override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenCallback(this)

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet<KClass<out AutoMigrationSpec>>()

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
    // The DAO class is registered with no type converters, as the traffic database does.
    map.put(AutoCompletionDao::class, emptyList())
    return map
  }

  public override fun getScheduleDao(): AutoCompletionDao = daoLazy.value

  public override fun clearAllTables() {
    performClear(false, "autocomplete_history", "autocomplete_line_history", "line_history", "station_history")
  }

  /** The open delegate starts the invalidation tracker on each open through this. */
  public fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
