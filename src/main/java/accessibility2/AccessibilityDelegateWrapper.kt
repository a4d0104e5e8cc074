/*
 * Wraps an AccessibilityDelegateCompat around nine caller-supplied lambdas, one for each delegate
 * hook. For hooks that return a result (populate, request send, perform action, node provider),
 * the lambda is asked first, and the superclass runs only when the lambda returns false or null.
 * For hooks that return nothing, the superclass runs first and the lambda runs afterwards. In
 * those hooks the lambda sees the event or node info after the default behaviour has already
 * filled it.
 */
package accessibility2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat

/**
 * Each lambda is non-null and always invoked, so a caller with nothing to add for a hook must
 * still pass a lambda that does nothing and returns false or null where a value is needed.
 */
internal class AccessibilityDelegateWrapper(
    private val initializeNodeInfo: (View, AccessibilityNodeInfoCompat) -> Unit,
    private val sendAccessibilityEvent: (View, AccessibilityEvent) -> Unit,
    private val postSendAccessibilityEvent: (View, AccessibilityEvent) -> Unit,
    private val performAccessibilityAction: (View, Int, Bundle?) -> Boolean,
    private val accessibilityFocusChanged: (View, Int) -> Unit,
    private val accessibilityEventDispatched: (View, AccessibilityEvent) -> Unit,
    private val populateAccessibilityEvent: (View, AccessibilityEvent) -> Boolean,
    private val requestSendAccessibilityEvent: (ViewGroup, View, AccessibilityEvent) -> Boolean,
    private val accessibilityNodeProvider: (View) -> AccessibilityNodeProviderCompat?,
) : AccessibilityDelegateCompat() {
    override fun dispatchPopulateAccessibilityEvent(
        host: View,
        event: AccessibilityEvent,
    ): Boolean {
        // The `||` short-circuits, so when the lambda returns true the default population by the
        // superclass is skipped for this event.
        return populateAccessibilityEvent.invoke(host, event) ||
            super.dispatchPopulateAccessibilityEvent(host, event)
    }

    override fun getAccessibilityNodeProvider(host: View): AccessibilityNodeProviderCompat? {
        // A null from the lambda falls back to the superclass provider, so returning null keeps
        // the default behaviour.
        return accessibilityNodeProvider.invoke(host)
            ?: super.getAccessibilityNodeProvider(host)
    }

    override fun onPopulateAccessibilityEvent(
        host: View,
        event: AccessibilityEvent,
    ) {
        super.onPopulateAccessibilityEvent(host, event)
        // This lambda runs after the superclass has populated the event, so whatever it writes is
        // added on top of the default text.
        postSendAccessibilityEvent.invoke(host, event)
    }

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The lambda runs after the default fill, so values it sets on the node info replace the
        // defaults.
        initializeNodeInfo.invoke(host, info)
    }

    override fun onInitializeAccessibilityEvent(
        host: View,
        event: AccessibilityEvent,
    ) {
        super.onInitializeAccessibilityEvent(host, event)
        sendAccessibilityEvent.invoke(host, event)
    }

    override fun onRequestSendAccessibilityEvent(
        host: ViewGroup,
        child: View,
        event: AccessibilityEvent,
    ): Boolean {
        // When the lambda returns true, the superclass is never consulted for this child's event.
        return requestSendAccessibilityEvent.invoke(host, child, event) ||
            super.onRequestSendAccessibilityEvent(host, child, event)
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        // An action the lambda reports as handled is never passed to the default implementation.
        return performAccessibilityAction.invoke(host, action, args) ||
            super.performAccessibilityAction(host, action, args)
    }

    override fun sendAccessibilityEvent(
        host: View,
        eventType: Int,
    ) {
        super.sendAccessibilityEvent(host, eventType)
        // This lambda gets only the event type, and only after the superclass has already sent the
        // event.
        accessibilityFocusChanged.invoke(host, eventType)
    }

    override fun sendAccessibilityEventUnchecked(
        host: View,
        event: AccessibilityEvent,
    ) {
        super.sendAccessibilityEventUnchecked(host, event)
        // This lambda runs after the event has been dispatched, so it observes the event rather
        // than changing it.
        accessibilityEventDispatched.invoke(host, event)
    }
}
