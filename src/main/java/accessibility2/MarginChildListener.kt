package accessibility2

import app.util.dpToPx
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout.TabView

class MarginChildListener : ViewGroup.OnHierarchyChangeListener {
    @JvmField
    val margin: Float

    public constructor(margin: Float) : super() {
        this.margin = margin
    }

    /**
     * Sets left and right margins of `margin` dp, converted to px, and zeroes the top and bottom
     * margins. Only TabView children with MarginLayoutParams are changed, and only when added
     * after this listener is registered.
     */
    public override fun onChildViewAdded(parent: View, child: View) {
        if (child is TabView) {
            if (child.getLayoutParams() is ViewGroup.MarginLayoutParams) {
                val layoutParams = child.getLayoutParams()
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    dpToPx(margin),
                    0,
                    dpToPx(margin),
                    0
                )
            }
        }
    }

    public override fun onChildViewRemoved(parent: View, child: View) {
    }
}
