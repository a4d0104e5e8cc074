package bookmarks

import bookmark.config.BookmarkActionHandler

/**
 * Entry object of the favorites module; the main activity receives its analytics events.
 */
class BookmarkSdk private constructor() {
    var analyticsListener: BookmarkActionHandler? = null

    companion object {
        private val sdk = BookmarkSdk()

        @JvmStatic
        fun getInstance(): BookmarkSdk = sdk
    }
}
