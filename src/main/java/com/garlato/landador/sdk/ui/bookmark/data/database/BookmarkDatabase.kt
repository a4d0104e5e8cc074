package com.garlato.landador.sdk.ui.bookmark.data.database

import app.bookmarks.BookmarkDao
import i2.q_2

/**
 * A single DAO property; the implementation creates it lazily on first read.
 */
abstract class BookmarkDatabase : q_2() {
    abstract val bookmarkDao: BookmarkDao
}
