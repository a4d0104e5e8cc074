package com.garlato.landador.sdk.ui.aroundme.data.database

import app.aroundme.AroundMeCoordinator
import app.aroundme.AroundMeDao_Impl
import app.aroundme.LineHistoryDao
import app.aroundme.LineHistoryDao_Impl
import app.bookmarks.DatabaseOpenCallback
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import kotlin.reflect.KClass

internal class AroundMeDatabase_Impl : AroundMeDatabase() {
    /**
     * Created on first access and reused; lazy's default locking yields one instance under
     * concurrent first reads.
     */
    private val _searchDao: Lazy<LineHistoryDao> = lazy {
        LineHistoryDao_Impl(this)
    }

    private val _favoriteDao: Lazy<AroundMeCoordinator> = lazy {
        AroundMeDao_Impl(this)
    }

    override fun c(): RoomOpenDelegate = DatabaseOpenCallback(this)

    override fun a(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        return mutableListOf<Any>()
    }

    /**
     * These table names must stay in step with the tables both DAOs query; both maps are passed
     * empty.
     */
    override fun b(): InvalidationTracker =
        InvalidationTracker(
            this, mutableMapOf(), mutableMapOf(),
            "autocomplete_history", "autocomplete_line_history", "line_history",
            "preferences_poi_category", "preferences_poi_subcategory",
            "preferences_poi_subcategory_type"
        )

    override fun f(): Set<*> {
        return mutableSetOf<Any>()
    }

    /**
     * Each DAO class is registered with an empty list; a new DAO needs its own entry here.
     */
    override fun g(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>>
                = LinkedHashMap()
        typeConvertersMap[LineHistoryDao::class] = emptyList()
        typeConvertersMap[AroundMeCoordinator::class] = emptyList()
        return typeConvertersMap
    }

    override val searchDao: LineHistoryDao
        get() = _searchDao.value

    override val favoriteDao: AroundMeCoordinator
        get() = _favoriteDao.value
}
