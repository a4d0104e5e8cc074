/*
 * Per-page inner adapter, its favorites copy and its display state, which starts at SHOW.
 */
package app.bookmark2

import app.ui.adapter2.MultiViewAdapter
import model.FavoriteItem

data class FavoritePagerAdapterData(
    val adapter: MultiViewAdapter,
    val favorites: MutableList<FavoriteItem> = mutableListOf(),
    var state: MapMode = MapMode.SHOW
)
