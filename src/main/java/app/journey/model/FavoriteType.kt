package app.journey.model

/** The kind of a favourite address. */
enum class FavoriteType { HOME, WORK, CUSTOM, OTHER }
