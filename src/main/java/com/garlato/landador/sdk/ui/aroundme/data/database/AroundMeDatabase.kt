package com.garlato.landador.sdk.ui.aroundme.data.database

import app.aroundme.AroundMeCoordinator
import app.aroundme.LineHistoryDao
import androidx.room.RoomDatabase

/**
 * Subclasses must supply both DAO properties; the implementation creates them lazily.
 */
abstract class AroundMeDatabase : RoomDatabase() {
    abstract val searchDao: LineHistoryDao
    abstract val favoriteDao: AroundMeCoordinator

}
