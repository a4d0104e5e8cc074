/*
 * Adapts an AccessibilityDelegateCompat to the two-argument BiCallback, forwarding each call to
 * one delegate method picked by the kind code fixed at construction. invoke casts its untyped
 * arguments to the types that method needs, so the caller must pass a View plus the matching
 * second argument for its kind, or a ClassCastException follows. Kinds 7 to 10 behave like kinds 1
 * to 4, and any kind outside 0 to 10 behaves like kind 5. Kinds 0 and 6 let the delegate fill the
 * node info first and then adjust it.
 */
package accessibility2

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import functions.BiCallback

class AccessibilityActionInvoker : BiCallback {
    /**
     * May be null; every branch then skips the forward and returns Unit or false.
     */
    @JvmField
    val delegate: AccessibilityDelegateCompat?

    @JvmField
    val kind: Int

    /**
     * The single-argument form uses kind 0, the edit-text branch.
     */
    public constructor(delegate: AccessibilityDelegateCompat?) : this(delegate, 0) {
    }

    public constructor(delegate: AccessibilityDelegateCompat?, kind: Int) : super() {
        this.delegate = delegate
        this.kind = kind
    }

    /**
     * Returns Unit for the void delegate calls. Kind 5 and the fallback return the delegate's
     * Boolean, or false when the delegate is null.
     */
    public override fun `invoke`(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val role = AccessibilityRole.EDIT_TEXT
                val host = p1 as View
                val info = p2 as AccessibilityNodeInfoCompat
                delegate?.onInitializeAccessibilityNodeInfo(host, info)
                // Runs after the delegate, so this class name replaces any class name the delegate
                // set. It comes from AccessibilityRole.EDIT_TEXT.
                info.setClassName(role.className)
                return Unit
            }
            1 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                delegate?.onInitializeAccessibilityEvent(host, event)
                return Unit
            }
            2 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                delegate?.onPopulateAccessibilityEvent(host, event)
                return Unit
            }
            3 -> {
                val host = p1 as View
                // The event type arrives boxed; a null or non-Int p2 throws here.
                val eventType = p2 as Int
                delegate?.sendAccessibilityEvent(host, eventType)
                return Unit
            }
            4 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                delegate?.sendAccessibilityEventUnchecked(host, event)
                return Unit
            }
            5 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                return delegate?.dispatchPopulateAccessibilityEvent(host, event) ?: false
            }
            6 -> {
                val host = p1 as View
                val info = p2 as AccessibilityNodeInfoCompat
                delegate?.onInitializeAccessibilityNodeInfo(host, info)
                // AccessibilityNodeInfo.setHeading exists from API 28. There the flag is set on
                // the platform object; older versions use the compat property.
                if (Build.VERSION.SDK_INT >= 28) {
                    info.unwrap().setHeading(true)
                } else {
                    // Heading flag on platforms without the native heading attribute
                    info.isHeading = true
                }
                return Unit
            }
            7 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                delegate?.onInitializeAccessibilityEvent(host, event)
                return Unit
            }
            8 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                delegate?.onPopulateAccessibilityEvent(host, event)
                return Unit
            }
            9 -> {
                val host = p1 as View
                val eventType = p2 as Int
                delegate?.sendAccessibilityEvent(host, eventType)
                return Unit
            }
            10 -> {
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                delegate?.sendAccessibilityEventUnchecked(host, event)
                return Unit
            }
            else -> {
                // Reached by every kind other than 0 to 10, including negative ones, and behaves
                // like kind 5.
                val host = p1 as View
                val event = p2 as AccessibilityEvent
                return delegate?.dispatchPopulateAccessibilityEvent(host, event) ?: false
            }
        }
    }
}
