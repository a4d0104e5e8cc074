package com.garlato.landador.sdk.ui.traffic.data

import androidx.lifecycle.IndexedInvoker


import keycloak.SerializerFactory

import app.bookmarks.k_2

import androidx.room.RoomOpenDelegate

import androidx.room.InvalidationTracker

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import app.alerts2.FlagKey
import app.alerts2.PeriodAlertSubscriptionDao

import ng.o_2

public class TrafficDatabase_Impl : TrafficDatabase() {
  public val daoLazy: o_2

  init {
    // The result is discarded, so this call matters only for what it does during construction.
    lazy(SerializerFactory(this))
    daoLazy = lazy(IndexedInvoker(this, 12))
  }

  public override fun a(map: LinkedHashMap<*, *>): List<*> = ArrayList<Any>()

  public override fun b(): InvalidationTracker {
    val map = LinkedHashMap<Any, Any>()
    val map1 = LinkedHashMap<Any, Any>()
    // There are three tables here, against four in the schedule database.
    return InvalidationTracker(this, map, map1, "alert_subscription", "period_alert_subscription", "physical_mode")
  }

  public override fun c(): RoomOpenDelegate = k_2(this)

  public override fun f(): Set<*> = LinkedHashSet<Any>()

  public override fun g(): LinkedHashMap<*, *> {
    val map = LinkedHashMap<Any, Any>()
    // Both registered classes share this single og.z_2.e_3 value.
    val emptyConverters = og.z_2.e_3
    map.put(FlagKey::class, emptyConverters)
    map.put(PeriodAlertSubscriptionDao::class, emptyConverters)
    return map
  }

  /**
   * The cast happens on every call, so a wrongly typed value throws ClassCastException here.
   */
  public override fun getTrafficDao(): PeriodAlertSubscriptionDao = daoLazy.value as PeriodAlertSubscriptionDao
}
