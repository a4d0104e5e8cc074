package app.favorites2

import android.view.View

/**
 * The favorites screen's header buttons: kind 0 is back, any other kind adds an address.
 */
class FavoriteClickListener(private val fragment: FavoriteFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.clearStack()
            else -> fragment.showFavoriteAddressEditor(null)
        }
    }
}
