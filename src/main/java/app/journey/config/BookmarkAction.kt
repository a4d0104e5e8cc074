package app.journey.config

/** The journey item actions reported to the analytics listener. */
enum class BookmarkAction { BOOKMARK, DELETE_BOOKMARK, JOURNEY }
