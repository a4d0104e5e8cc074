package model

/**
 * An item of the favorites lists; viewType picks the view that shows it.
 */
abstract class FavoriteItem(val viewType: Int)
