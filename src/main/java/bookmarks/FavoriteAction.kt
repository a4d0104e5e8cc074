package bookmarks

import landador.io.SelectionEvent

/** The journey actions of a favorite that analytics events name. */
enum class FavoriteAction : SelectionEvent { GO_FROM, GO_TO, OPEN_JOURNEY }
