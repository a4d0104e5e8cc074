/*
 * Reacts only to accessibility-focus events by moving a layout to y minus f, floored at 0, and
 * reporting the new y as an Int to the callback.
 */
package app.journey.card

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout

class ScrollEventHandler(

    private val layout: LinearLayout,
    private val y: Float,
    private val f: Float,
    private val callback: (Int) -> Unit

): (View, AccessibilityEvent) -> Unit {

    override fun invoke(view: View, event: AccessibilityEvent) {

        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            // Example: y 300 and f 120 give 180; y 100 and f 120 give 0.
            val value = when {
                y > f -> y - f
                else -> 0f
            }
            layout.y = value
            callback(layout.y.toInt())
        }
    }
}
