/*
 * Room database contract with one abstract DAO property typed LineHistoryDaoImpl.
 */
package com.garlato.landador.sdk.ui.journey.data

import app.autocompletion.LineHistoryDaoImpl
import androidx.room.RoomDatabase

internal abstract class JourneyDatabase : RoomDatabase() {
    abstract val journeyDao: LineHistoryDaoImpl
}
