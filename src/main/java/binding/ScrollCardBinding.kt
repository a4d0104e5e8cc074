package binding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The view binding of a scroll card: its root view. */
class ScrollCardBinding(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
}
