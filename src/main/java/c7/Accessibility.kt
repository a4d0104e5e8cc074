/*
 * Replaces any earlier accessibility delegate of the view with one that fills the node info the
 * default way, then passes host and info to the callback, so it can add to or override those
 * defaults.
 */
package c7

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Lets [configure] describe the view to accessibility services, after the default description. */
fun View.configureAccessibility(configure: (View, AccessibilityNodeInfoCompat) -> Unit) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            configure(host, info)
        }
    })
}
