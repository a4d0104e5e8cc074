package app.journey.config

import landador.io.SelectionEvent

/** The delete actions of a saved journey item. */
enum class DeleteAction : SelectionEvent { DELETE_BOOKMARK, DELETE_HISTORY }
