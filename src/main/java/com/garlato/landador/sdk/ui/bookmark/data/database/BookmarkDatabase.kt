/*
 * Room database contract whose only member returns the bookmark DAO.
 */
package com.garlato.landador.sdk.ui.bookmark.data.database

import app.bookmarks.BookmarkDao
import androidx.room.RoomDatabase

abstract class BookmarkDatabase : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
}
