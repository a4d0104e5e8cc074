package app.dispatch

import android.view.View
import android.view.animation.LinearInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.valratix.mobi.R
import app.schedule.PagerAdapter
import app.schedule.PagerState
import fonts.TypefaceCallback
import layout.ConstraintEditor
import transitions.BoundsTransition
import transitions.TransitionGroup
import transitions.TransitionRunner

/**
 * The meaning of value depends on kind: a page position, a view id, a failure code or a state.
 */
class ActionRunnable(
    val value: Int,
    val kind: Int,
    val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
            val pagerAdapter = (target as ViewPager2).adapter as PagerAdapter
            // Puts the page at position value into the error state with the connection-check
            // message.
            PagerAdapter.updatePager(pagerAdapter, value, null, null, false, PagerState.ERROR, 0, R.string.no_result_check_connection, 110)
        }
            1 -> {
            val journeysFragment = target as JourneysFragment
            val constraintSet = ConstraintEditor()
            // Cloning the current constraints keeps everything except the indicator's start and
            // end.
            constraintSet.cloneFrom(journeysFragment.o0().root)
            // Sides 6 and 7 are start and end.
            constraintSet.connect(journeysFragment.o0().selectionIndicator.id, 6, value, 6)
            constraintSet.connect(journeysFragment.o0().selectionIndicator.id, 7, value, 7)
            val autoTransition = TransitionGroup()
            autoTransition.setOrdering(0)
            val changeBounds = BoundsTransition()
            changeBounds.duration = 100L
            changeBounds.interpolator = LinearInterpolator()
            autoTransition.addTransition(changeBounds)
            // The transition starts before the constraints are applied, so the indicator slides to
            // the view with id value over 100ms.
            TransitionRunner.beginDelayed(journeysFragment.o0().root, autoTransition)
            constraintSet.applyTo(journeysFragment.o0().root)
        }
            2 -> {
            val typefaceCallback = target as TypefaceCallback
            typefaceCallback.onTypefaceFailed(value)
        }
            else -> {
            val sideSheetBehavior = target as SideSheetBehavior<*>
            val view = sideSheetBehavior.p.get() as View?
            if (view != null) {
                sideSheetBehavior.y(view, value, false)
            }
        }
        }
    }
}
