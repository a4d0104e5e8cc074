package app.scroll

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import views.ViewUtils

/**
 * Scroll listener of a screen's list: once the user drags the list, the keyboard is closed.
 * [kind] tells the screens apart; every screen closes the keyboard the same way.
 */
class ScrollListener(private val fragment: Fragment, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) fragment.view?.let { ViewUtils.hideKeyboard(it) }
    }
}
