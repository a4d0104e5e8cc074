/*
 * Concrete Room database for traffic alerts, covering the alert_subscription,
 * period_alert_subscription and physical_mode tables. DatabaseOpenCallback builds the open
 * delegate from this instance and starts the invalidation tracker through initInvalidationTracker.
 * The tracker and clearAllTables name the same tables, so both lists must change together.
 */
package com.garlato.landador.sdk.ui.traffic.data




import app.bookmarks.DatabaseOpenCallback

import androidx.room.RoomOpenDelegate

import androidx.room.InvalidationTracker

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import app.alerts2.PeriodAlertSubscriptionDao

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

public class TrafficDatabase_Impl : TrafficDatabase() {
  /**
   * Typed as Any; getTrafficDao casts the value back, which holds because the lazy built in init
   * only ever creates a PeriodAlertSubscriptionDao, once, on first access.
   */
  public val daoLazy: Lazy<Any>

  init {
    daoLazy = lazy { PeriodAlertSubscriptionDao(this) }
  }

  /**
   * No auto migrations exist, so an empty list is returned.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList()

  public override fun createInvalidationTracker(): InvalidationTracker {
    val map = LinkedHashMap<String, String>()
    val map1 = LinkedHashMap<String, Set<String>>()
    // Shadow-table and view maps are empty, so only the three named tables report changes.
    return InvalidationTracker(this, map, map1, "alert_subscription", "period_alert_subscription", "physical_mode")
  }

  public override fun createOpenDelegate(): RoomOpenDelegate = DatabaseOpenCallback(this)

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
    val emptyConverters = emptyList<KClass<*>>()
    map.put(PeriodAlertSubscriptionDao::class, emptyConverters)
    return map
  }

  public override fun getTrafficDao(): PeriodAlertSubscriptionDao = daoLazy.value as PeriodAlertSubscriptionDao

  public override fun clearAllTables() {
    performClear(false, "alert_subscription", "period_alert_subscription", "physical_mode")
  }

  /** The open delegate starts the invalidation tracker on each open through this. */
  public fun initInvalidationTracker(connection: SQLiteConnection): Unit = internalInitInvalidationTracker(connection)
}
