package app.aroundme.ui

import android.os.Bundle
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.MultiLambda
import app.journey.model.RoadmapNextDepartureModel
import app.traffic.alert.AlertPeriodAdapter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.a
import kotlinx.coroutines.future.c
import org.joda.time.DateTime
import v0.c_2
import v0.e_2

/**
 * Two-argument callback that routes on kind. Each kind casts target and arguments to fixed types,
 * so pairing a kind with the wrong target throws ClassCastException.
 */
class DispatchingFunction2(
    val target: Any,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            (target as TimetableDirectionsBottomSheet).run {
                // The result Bundle must hold both callbacks under exactly these keys. A missing
                // key or a callback of another type fails the cast.
                val result = p2 as Bundle
                onAllDirectionsClick = result.get("schedule:bundle:onAllDirectionsClick") as () -> Unit
                onDirectionClick = result.get("schedule:bundle:onDirectionClick") as (String) -> Unit
            }
        }
        1 -> {
            (target as TimetableFragment).run {
                // Only accessibility focus events act on the bottom sheet. All other event types
                // are ignored.
                when ((p2 as AccessibilityEvent).eventType) {
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> bottomSheetBehavior.I(3)
                    else -> Unit
                }
            }
            Unit
        }
        2 -> {
            (target as SafeCollector<*>).a(p1 as Int, p2 as sg.g_2)
        }
        3 -> {
            (target as CompletableDeferred<Any?>).c(p1, p2 as Throwable?)
        }
        4 -> {
            (target as RoadmapNextDepartureModel).run {
                when {
                    // A selected departure loses the action from its node info. An unselected one
                    // keeps it.
                    isSelected -> (p2 as e_2)
                        .apply {
                            a.removeAction(c_2.e.a as AccessibilityNodeInfo.AccessibilityAction)
                            j(false)
                        }
                    else -> (p2 as e_2).j(true)
                }
            }
            Unit
        }
        6 -> {
            (target as () -> Any?).run {
                when ((p2 as Int)) {
                    // The target lambda runs only when the user starts dragging. Settling and idle
                    // states are ignored.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        invoke()
                    }
                    else -> Unit
                }
            }
            Unit
        }
       else ->  {
           val delimiters = (target as CharArray)
           val startIndex = (p2 as Int)
           val index = xj.l_2.B0(p1 as CharSequence, delimiters, startIndex, false)
           // A negative index means no delimiter was found, which yields null. Otherwise the match
           // is one character long, e.g. a delimiter at index 4 gives (4, 1).
           if (index < 0) null else Pair(index, 1)
       }
    }
}
