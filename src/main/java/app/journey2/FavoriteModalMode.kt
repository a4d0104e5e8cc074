package app.journey2

/** The layouts of the favourite bottom sheet: a favourite journey with no result, or its menu. */
enum class FavoriteModalMode { NO_JOURNEY_FOUND, MENU }
