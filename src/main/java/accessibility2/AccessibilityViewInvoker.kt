/*
 * Adapts an AccessibilityDelegateCompat to the one-argument Callback by returning the delegate's
 * node provider for the given View. Both kind branches make the same call, and a null delegate
 * yields null.
 */
package accessibility2

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import functions.Callback

class AccessibilityViewInvoker : Callback {
    @JvmField
    val delegate: AccessibilityDelegateCompat?

    @JvmField
    val kind: Int

    public constructor(delegate: AccessibilityDelegateCompat?, kind: Int) : super() {
        this.delegate = delegate
        this.kind = kind
    }

    public override fun `invoke`(p1: Any?): Any? {
        // The cast runs before the branch, so a non-View argument throws for every kind.
        val host = p1 as View
        when (kind) {
            0 -> {
                return delegate?.getAccessibilityNodeProvider(host)
            }
            else -> {
                return delegate?.getAccessibilityNodeProvider(host)
            }
        }
    }
}
