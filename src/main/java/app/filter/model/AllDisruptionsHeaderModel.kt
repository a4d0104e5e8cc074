package app.filter.model

import android.graphics.drawable.Drawable

/**
 * A view model for the "All disruptions" header
 */
data class AllDisruptionsHeaderModel(val icon: Drawable?, val name: String): CountProvider() {

    /**
     * Constant for every header, whatever its icon or name.
     */
    override fun count(): Int = 3
}
