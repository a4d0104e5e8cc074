/*
 * Room database base type with one accessor for the period alert subscription DAO.
 */
package com.garlato.landador.sdk.ui.traffic.data

import androidx.room.RoomDatabase

import app.alerts2.PeriodAlertSubscriptionDao

abstract class TrafficDatabase : RoomDatabase() {
    abstract fun getTrafficDao(): PeriodAlertSubscriptionDao
}
