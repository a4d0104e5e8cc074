package com.garlato.landador.sdk.ui.schedule.data.database

import i2.q_2
import autocomplete.cache.AutoCompletionDao

abstract class ScheduleDatabase : q_2() {
    /**
     * Subclasses must return the AutoCompletionDao used for every schedule history table.
     */
    abstract fun getScheduleDao(): AutoCompletionDao
}
