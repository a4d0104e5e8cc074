/*
 * Bundles several unrelated two-argument callbacks into one function object, where `kind` chooses
 * the branch and each branch casts `target` and the arguments to the types it expects. Kind 0
 * copies two click callbacks from a fragment-result bundle onto a directions bottom sheet. Kind 1
 * expands a timetable's bottom sheet on accessibility focus. Kind 4 adjusts a node's clickability
 * for a departure. Kind 6 runs a callback when dragging starts. Any kind not listed, including 5,
 * falls through to the delimiter search in the final branch.
 */
package app.aroundme.ui

import android.os.Bundle
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.recyclerview.widget.RecyclerView
import app.journey.model.RoadmapNextDepartureModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CompletableDeferred

class DispatchingFunction2(
    val target: Any,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    /**
     * A `target` that does not match its `kind` fails with a ClassCastException on the first call,
     * not at construction.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            (target as TimetableDirectionsBottomSheet).run {
                // The request key in p1 is ignored, and only the bundle in p2 is read.
                val result = p2 as Bundle
                // These casts are unchecked, so a missing entry makes the cast to a non-null
                // function type throw.
                onAllDirectionsClick = result.get("schedule:bundle:onAllDirectionsClick") as () -> Unit
                onDirectionClick = result.get("schedule:bundle:onDirectionClick") as (String) -> Unit
            }
        }
        1 -> {
            (target as TimetableFragment).run {
                when ((p2 as AccessibilityEvent).eventType) {
                    // Other event types are ignored, and nothing happens while
                    // `bottomSheetBehavior` is null.
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    else -> Unit
                }
            }
            Unit
        }
        2 -> {
            // A step of kotlinx.coroutines' count of a coroutine context's elements (its SafeCollector
            // folds the context with it; that class is internal to the library): one more.
            (p1 as Int) + 1
        }
        3 -> {
            // kotlinx.coroutines' completion of a deferred from a completion stage: its value, or
            // its failure.
            val deferred = target as CompletableDeferred<Any?>
            val exception = p2 as Throwable?
            if (exception == null) deferred.complete(p1) else deferred.completeExceptionally(exception)
        }
        4 -> {
            (target as RoadmapNextDepartureModel).run {
                when {
                    // For a selected departure, both the click action and the clickable flag are
                    // removed so accessibility services offer no click. An unselected one only
                    // regains the flag; the action is not re-added.
                    isSelected -> (p2 as AccessibilityNodeInfoCompat)
                        .apply {
                            removeAction(AccessibilityActionCompat.ACTION_CLICK)
                            isClickable = false
                        }
                    else -> (p2 as AccessibilityNodeInfoCompat).isClickable = true
                }
            }
            Unit
        }
        6 -> {
            (target as () -> Any?).run {
                when ((p2 as Int)) {
                    // Only entering the dragging state runs the callback, so idle and settling
                    // states are skipped.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        invoke()
                    }
                    else -> Unit
                }
            }
            Unit
        }
       else ->  {
           // Returns the first position at or after `startIndex` of any delimiter, case-sensitive,
           // paired with a match length of 1. For example, "a,b" with ',' from 0 gives (1, 1), and
           // no match gives null.
           val delimiters = (target as CharArray)
           val startIndex = (p2 as Int)
           val index = (p1 as CharSequence).indexOfAny(delimiters, startIndex, false)
           if (index < 0) null else Pair(index, 1)
       }
    }
}
