/*
 * Reacts to bottom-sheet events on RoadmapFragment. Kinds 0 and 1 handle accessibility events, any
 * other kind handles a sheet state change, and p1 is ignored in both.
 */
package alertdialog

import android.view.accessibility.AccessibilityEvent
import app.journey.config.JourneyRouteState
import app.journey.config.RoadmapItem
import landador.io.AnalyticsAction
import landador.io.ElementType

class SheetAccessibilityListener(private val fragment: RoadmapFragment, private val kind: Int) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {

            0, 1 -> {
                val accessibilityEvent = p2 as AccessibilityEvent
                // Only accessibility-focus events move the sheet, to state 3, and other event
                // types are ignored.
                if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    this.fragment.bottomSheetBehavior.setState(3)
                }
                return Unit
            }

            else -> {
                val valueOf = (p2 as Int)
                // The drag is reported for every state change, before the state is checked.
                this.fragment.journeySelectionListener
                    ?.onSelected(
                        JourneyRouteState.ROADMAP,
                        AnalyticsAction.DRAG,
                        RoadmapItem.BOTTOM_SHEET,
                        ElementType.BOTTOM_SHEET
                    )
                // Only states 4 and 6 refit the map to the route, and with no map nothing happens.
                if (valueOf == 4 || valueOf == 6) {
                    val map = this.fragment.map
                    if (map != null) {
                        this.fragment.fitMapToRoute(map, true)
                    }
                }
                return Unit
            }

        }
    }
}
