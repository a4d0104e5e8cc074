package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/** The view binding of app.nearby.ui.ItemLayoutHolder's row: its root view, all the holder reads. */
class ItemLayoutBinding(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
}
