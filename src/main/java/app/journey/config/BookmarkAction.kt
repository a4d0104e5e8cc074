package app.journey.config

import landador.io.SelectionEvent

/** The journey item actions reported to the analytics listener. */
enum class BookmarkAction : SelectionEvent { BOOKMARK, DELETE_BOOKMARK, JOURNEY }
