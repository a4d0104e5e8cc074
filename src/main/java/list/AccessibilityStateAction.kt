package list

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Describes the view to accessibility services as a plain, non-clickable view
 * once selected, and as a clickable button otherwise.
 */
class AccessibilityStateAction(@JvmField val selected: Boolean) : (View, AccessibilityNodeInfoCompat) -> Unit {

    /**
     * A selected item is announced as a plain view without a click action. An unselected one is
     * announced as a clickable button.
     */
    override fun invoke(view: View, info: AccessibilityNodeInfoCompat) {
        if (selected) {
            info.className = "android.view.View"
            info.isClickable = false
            info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
        } else {
            info.className = "android.widget.Button"
            info.isClickable = true
            info.addAction(AccessibilityActionCompat.ACTION_CLICK)
        }
    }
}
