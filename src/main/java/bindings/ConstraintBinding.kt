package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** A layout whose root is a ConstraintLayout and the views looked up in it (three, or two), in the order the caller looks them up. */
class ConstraintBinding(
    private val rootView: ConstraintLayout,
    val first: View,
    val second: View,
    val third: View? = null,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
