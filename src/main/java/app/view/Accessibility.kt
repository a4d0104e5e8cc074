/*
 * Makes accessibility services announce a view as a checkable radio button, asking a
 * caller-supplied check for the current state.
 */
package app.view

import android.view.View
import android.widget.RadioButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Announces the view as a radio button, checked while [isChecked] holds. */
fun View.applyAccessibility(isChecked: () -> Boolean) {
    // This replaces any accessibility delegate already set on the view.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = RadioButton::class.java.name
            info.isCheckable = true
            // isChecked is called each time node info is built, so the announced state follows
            // later changes.
            info.isChecked = isChecked()
        }
    })
}
