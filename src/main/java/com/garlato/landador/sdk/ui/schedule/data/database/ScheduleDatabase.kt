/*
 * Room database base type with one DAO accessor, implemented by ScheduleDatabase_Impl.
 */
package com.garlato.landador.sdk.ui.schedule.data.database

import androidx.room.RoomDatabase
import autocomplete.cache.AutoCompletionDao

abstract class ScheduleDatabase : RoomDatabase() {
    abstract fun getScheduleDao(): AutoCompletionDao
}
