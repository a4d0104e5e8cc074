package com.garlato.landador.sdk.ui.journey.data

import app.autocompletion.LineHistoryDaoImpl
import app.autocompletion.LineHistoryDaoImpl_Impl
import app.bookmarks.DatabaseOpenCallback
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import kotlin.reflect.KClass

internal class JourneyDatabase_Impl : JourneyDatabase() {
    /**
     * Created on first access and reused; lazy's default locking gives one instance.
     */
    private val _journeyDao: Lazy<LineHistoryDaoImpl> = lazy {
        LineHistoryDaoImpl_Impl(this)
    }

    override fun c(): RoomOpenDelegate = DatabaseOpenCallback(this)

    /**
     * No migration specs are returned, whatever map is passed in.
     */
    override fun a(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        return mutableListOf<Any>()
    }

    /**
     * Four table names; keep them in step with the tables the DAO queries.
     */
    override fun b(): InvalidationTracker =
        InvalidationTracker(
            this, mutableMapOf(), mutableMapOf(), "auto_completion_history",
            "auto_completion_line_history", "journey_history", "line_history"
        )

    override fun f(): Set<*> {
        return mutableSetOf<Any>()
    }

    override fun g(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>>
                = LinkedHashMap()
        typeConvertersMap[LineHistoryDaoImpl::class] = emptyList()
        return typeConvertersMap
    }

    override val journeyDao: LineHistoryDaoImpl
        get() = _journeyDao.value
}
