package list

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import v0.c_2
import v0.e_2

/**
 * Describes the view to accessibility services as a plain, non-clickable view
 * once selected, and as a clickable button otherwise.
 */
class AccessibilityStateAction(@JvmField val selected: Boolean) : (View, e_2) -> Unit {

    /**
     * A selected item is announced as a plain view without a click action. An unselected one is
     * announced as a clickable button.
     */
    override fun invoke(view: View, info: e_2) {
        if (selected) {
            info.i("android.view.View")
            info.j(false)
            info.a.removeAction(c_2.e.a as AccessibilityNodeInfo.AccessibilityAction)
        } else {
            info.i("android.widget.Button")
            info.j(true)
            info.b(c_2.e)
        }
    }
}
