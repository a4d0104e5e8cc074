/*
 * Adapts an AccessibilityDelegateCompat to the three-argument ThreeArgFunction. Kinds 0 and 2
 * forward onRequestSendAccessibilityEvent, while kind 1 and every other value forward
 * performAccessibilityAction. Both return the delegate's Boolean, or false when the delegate is
 * null.
 */
package accessibility2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import functions.ThreeArgFunction

class AccessibilityDelegateCallback : ThreeArgFunction {
    @JvmField
    val delegate: AccessibilityDelegateCompat?

    @JvmField
    val kind: Int

    public constructor(delegate: AccessibilityDelegateCompat?, kind: Int) : super() {
        this.delegate = delegate
        this.kind = kind
    }

    public override fun `invoke`(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        when (kind) {
            0 -> {
                // The host must be a ViewGroup here, because a child's request to send an event
                // goes to its parent.
                val host = p1 as ViewGroup
                val child = p2 as View
                val event = p3 as AccessibilityEvent
                return delegate?.onRequestSendAccessibilityEvent(host, child, event) ?: false
            }
            1 -> {
                val host = p1 as View
                val action = p2 as Int
                // The Bundle may be null, but the host and the boxed action must not be.
                val arguments = p3 as Bundle?
                return delegate?.performAccessibilityAction(host, action, arguments) ?: false
            }
            2 -> {
                val host = p1 as ViewGroup
                val child = p2 as View
                val event = p3 as AccessibilityEvent
                return delegate?.onRequestSendAccessibilityEvent(host, child, event) ?: false
            }
            else -> {
                val host = p1 as View
                val action = p2 as Int
                val arguments = p3 as Bundle?
                return delegate?.performAccessibilityAction(host, action, arguments) ?: false
            }
        }
    }
}
