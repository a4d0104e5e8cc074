package app.nearby.ui

import android.widget.ImageButton
import app.drawable.setColorRecursive
import com.valratix.mobi.R
import settings.AlertSettings
import viewholder.BaseViewHolder

class StationLineViewHolder(
    val binding: AlertSettings
) : BaseViewHolder(binding.root, 1) {

    companion object {
        /**
         * getDrawable may return null. The safe call then skips the tint and the button's image is
         * cleared. Favorites are tinted landador_nearby_favorite and all others black.
         */
        fun setFavoriteIcon(favoriteButton: ImageButton, isFavorite: Boolean) {
            favoriteButton.setImageDrawable(
                if (isFavorite) {
                    favoriteButton.context.getDrawable(R.drawable.landador_ic_star)
                        .apply {
                            this
                                ?.let { setColorRecursive(it, favoriteButton.context.getColor(R.color.landador_nearby_favorite)) }
                        }
                } else {
                    favoriteButton.context.getDrawable(R.drawable.landador_ic_star_empty)
                        .apply {
                            this
                                ?.let { setColorRecursive(it, favoriteButton.context.getColor(android.R.color.black)) }
                        }
                }
            )
        }
    }
}
