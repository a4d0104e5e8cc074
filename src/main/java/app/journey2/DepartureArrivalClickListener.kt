/*
 * Kind 0 marks the tab as departure, and any other kind marks it as arrival. The mode is written
 * into a shared Ref.ObjectRef, so whatever holds that same reference sees the latest tab clicked.
 */
package app.journey2

import android.widget.TextView
import app.journey.config.DepartureMode
import kotlin.jvm.internal.Ref

// Selects the clicked departure or arrival tab and records the chosen mode.
internal class DepartureArrivalClickListener(
    val fragment: DateTimeDialogFragment,
    val textView: TextView,
    val modeHolder: Ref.ObjectRef<DepartureMode>,
    val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (kind) {
            0 -> {
                // departure
                fragment.selectTab(textView, true)
                modeHolder.element = DepartureMode.DEPARTURE
            }
            else -> {
                // arrival
                fragment.selectTab(textView, true)
                modeHolder.element = DepartureMode.ARRIVAL
            }
        }
    }
}
