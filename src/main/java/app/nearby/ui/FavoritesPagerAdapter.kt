package app.nearby.ui

import app.favorites2.TransportCategory

/**
 * The favourites pager of another version's map sheet (its tabs: transports, journeys), with the
 * one member its tab action calls (ModeSwitchAction): the tab chosen goes to
 * [onCategorySelected]. The built map sheet has no favourites pager; nothing constructs it.
 */
class FavoritesPagerAdapter(@JvmField val onCategorySelected: (TransportCategory) -> Unit)
