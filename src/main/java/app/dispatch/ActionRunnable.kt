/*
 * Runs one of three deferred UI updates chosen by kind, casting target to the type that branch
 * needs and passing value to it.
 */
package app.dispatch

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.valratix.mobi.R
import app.schedule.PagerAdapter
import app.schedule.PagerState
import fonts.TypefaceCallback

class ActionRunnable(
    val value: Int,
    val kind: Int,
    val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
            val pagerAdapter = (target as ViewPager2).adapter as PagerAdapter
            // Kind 0 puts the pager's adapter into its error state, using the connection-check
            // message for the page given by value.
            PagerAdapter.updatePager(pagerAdapter, value, null, null, false, PagerState.ERROR, 0, R.string.no_result_check_connection, 110)
        }
            2 -> {
            val typefaceCallback = target as TypefaceCallback
            typefaceCallback.onTypefaceFailed(value)
        }
            else -> {
            val sideSheetBehavior = target as SideSheetBehavior<*>
            // Kind 1 and every kind other than 0 or 2 reach this branch. When p yields no view,
            // nothing happens.
            val view = sideSheetBehavior.p.get() as View?
            if (view != null) {
                sideSheetBehavior.y(view, value, false)
            }
        }
        }
    }
}
