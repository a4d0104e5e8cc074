package app.journey.card

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.util.dpToPx

/**
 * The view argument is ignored; only the layout and pager heights decide the new position.
 */
class ViewPositionAction(

    private val layout: LinearLayout,
    private val pager: ViewPager2,
    private val callback: (Int) -> Unit,
    private val branch: Int

): (View) -> Unit {

    override fun invoke(view: View) {

        // A layout at least 144dp tall is moved up to 144dp above the pager's bottom, then its position is reported
        fun updatePosition() {

            if (layout.height >= dpToPx(144f)) {
                layout.y = (pager.height - dpToPx(144f)).toFloat()
            }

            callback(layout.y.toInt())
        }

        // Every branch value runs the same update, so branch does not change the outcome.
        when (branch) {

            0 -> updatePosition()

            1 -> updatePosition()

            2 -> updatePosition()

            else -> updatePosition()
        }
    }
}
