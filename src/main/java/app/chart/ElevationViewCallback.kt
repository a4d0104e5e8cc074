/*
 * Callback that checks its three arguments against the types chosen by the type code and does
 * nothing else with them. Codes 0 and 1 return Unit; code 2 and every other code return false. A
 * wrong argument type throws ClassCastException, and only the third argument of code 2 may be
 * null.
 */
package app.chart

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.sdk.ui.journey.presentation.component.ElevationChart

// Placeholder callbacks: the accessibility ones report the action as not handled.
class ElevationViewCallback(private val type: Int) : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (type) {
            1 -> {
                (p1 as RecyclerView)
                (p2 as Int)
                (p3 as Int)
                return Unit
            }
            0 -> {
                (p1 as Int)
                (p2 as Float)
                (p3 as Float)
                // Reads ElevationChart.O before returning.
                ElevationChart.O
                return Unit
            }
            2 -> {
                (p1 as View)
                (p2 as Int)
                (p3 as Bundle?)
            }
            else -> {
                (p1 as ViewGroup)
                (p2 as View)
                (p3 as AccessibilityEvent)
            }
        }
        return false
    }
}
