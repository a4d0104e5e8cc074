package com.garlato.landador.sdk.ui.bookmark.data.database

import app.bookmarks.BookmarkDao
import app.bookmarks.BookmarkDao_Impl
import app.bookmarks.DatabaseOpenCallback
import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import kotlin.reflect.KClass

internal class BookmarkDatabase_Impl : BookmarkDatabase() {
    /**
     * Created on first access and reused; lazy's default locking gives one instance under
     * concurrent reads.
     */
    private val _bookmarkDao: Lazy<BookmarkDao> = lazy {
        BookmarkDao_Impl(this)
    }

    override fun c(): RoomOpenDelegate = DatabaseOpenCallback(this)

    /**
     * No migration specs are returned, whatever map is passed in.
     */
    override fun a(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        return mutableListOf<Any>()
    }

    /**
     * Eight table names; keep them in step with the tables the DAO queries.
     */
    override fun b(): InvalidationTracker =
        InvalidationTracker(
            this, mutableMapOf(), mutableMapOf(), "address_bookmark", "journey_bookmark",
            "journey_section_bookmark", "line_bookmark", "poi_bookmark", "section_bookmark",
            "station_bookmark", "station_line_bookmark"
        )

    override fun f(): Set<*> {
        return mutableSetOf<Any>()
    }

    override fun g(): LinkedHashMap<KClass<*>, List<KClass<*>>> {
        val typeConvertersMap: LinkedHashMap<KClass<*>, List<KClass<*>>>
                = LinkedHashMap()
        typeConvertersMap[BookmarkDao::class] = emptyList()
        return typeConvertersMap
    }

    override val bookmarkDao: BookmarkDao
        get() = _bookmarkDao.value
}
