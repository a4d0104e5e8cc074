/*
 * Reacts to a global layout pass in one of two ways set by kind. Kind 0 detaches an OnDrawListener
 * from the view's tree observer. Other kinds set the RoadmapFragment bottom sheet's peek height to
 * the card's height.
 */
package app.sheet

import android.view.View
import android.view.ViewTreeObserver
import alertdialog.RoadmapFragment
import com.google.android.material.card.MaterialCardView

class SheetLayoutListener(
    private val target: Any,
    private val view: View,
    private val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Kind 0 needs a ViewTreeObserver.OnDrawListener, and other kinds need a RoadmapFragment with a MaterialCardView.
     * A mismatch throws ClassCastException.
     */
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val drawListener = target as ViewTreeObserver.OnDrawListener
                view.viewTreeObserver.removeOnDrawListener(drawListener)
            }
            else -> {
                val roadmapFragment = target as RoadmapFragment
                val bottomFloatingButton = view as MaterialCardView
                // measuredHeight is filled in by the measure pass, so reading it during layout
                // gives the card's current size.
                roadmapFragment.bottomSheetBehavior.setPeekHeight(bottomFloatingButton.measuredHeight)
            }
        }
    }
}
