package app.journey.config

/** The delete actions of a saved journey item. */
enum class DeleteAction { DELETE_BOOKMARK, DELETE_HISTORY }
