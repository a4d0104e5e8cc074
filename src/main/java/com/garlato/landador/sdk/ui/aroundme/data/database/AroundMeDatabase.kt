package com.garlato.landador.sdk.ui.aroundme.data.database

import app.aroundme.AroundMeCoordinator
import app.aroundme.LineHistoryDao
import androidx.room.RoomDatabase
import autocomplete.cache.AutoCompletionDao

/**
 * Subclasses must supply the DAOs; the implementation creates them lazily.
 */
abstract class AroundMeDatabase : RoomDatabase() {
    abstract val searchDao: LineHistoryDao
    abstract val poiPreferencesDao: AroundMeCoordinator
    abstract fun autoCompletionDao(): AutoCompletionDao

}
