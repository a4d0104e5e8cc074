package com.garlato.landador.sdk.ui.schedule.data.database

import androidx.lifecycle.IndexedInvoker

import autocomplete.cache.AutoCompletionDao


import app.bookmarks.k_2

import androidx.room.RoomOpenDelegate

import androidx.room.InvalidationTracker

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import ng.o_2

public class ScheduleDatabase_Impl : ScheduleDatabase() {
  public val daoLazy: o_2 = lazy(IndexedInvoker(this, 25))

  public override fun a(map: LinkedHashMap<*, *>): List<*> = ArrayList<Any>()

  public override fun b(): InvalidationTracker {
    val map = LinkedHashMap<Any, Any>()
    val map1 = LinkedHashMap<Any, Any>()
    // These four history tables are passed in this order, and both maps start empty.
    return InvalidationTracker(this, map, map1, "autocomplete_history", "autocomplete_line_history", "line_history",
        "station_history")
  }

  public override fun c(): RoomOpenDelegate = k_2(this)

  public override fun f(): Set<*> = LinkedHashSet<Any>()

  public override fun g(): LinkedHashMap<*, *> {
    val map = LinkedHashMap<Any, Any>()
    // The DAO class is registered with the same og.z_2.e_3 value the traffic database uses.
    map.put(AutoCompletionDao::class, og.z_2.e_3)
    return map
  }

  /**
   * The cast happens on every call, so a wrongly typed value throws ClassCastException here.
   */
  public override fun getScheduleDao(): AutoCompletionDao = daoLazy.value as AutoCompletionDao
}
