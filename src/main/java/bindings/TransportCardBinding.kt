package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** The view binding of app.nearby.ui.TransportCardHolder's row: its root view, all the holder reads. */
class TransportCardBinding(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
}
