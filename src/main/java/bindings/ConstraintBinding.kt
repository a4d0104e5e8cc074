package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** A layout whose root is a ConstraintLayout and the three views looked up in it, in the order the caller looks them up. */
class ConstraintBinding(
    private val rootView: ConstraintLayout,
    val first: View,
    val second: View,
    val third: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
