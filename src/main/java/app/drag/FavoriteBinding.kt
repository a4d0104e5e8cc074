package app.drag

/**
 * The repository of the favorites configuration that the bookmark module's dependencies may hold.
 */
class FavoriteBinding
