/*
 * Adds spacing, given in dp, between RecyclerView items. Horizontal mode puts it on each item's
 * trailing side; any other mode puts it below every item and above the first.
 */
package app.ui2

import app.util.dpToPx
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val mode: Int, val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            MODE_HORIZONTAL -> {
                val itemIndex = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount as Int

                // No spacing after the last item
                if (itemIndex != itemCount - 1) {
                    // In RTL layouts the trailing side is the left. With 5 items, indices 0 to 3
                    // get the gap and index 4 gets none.
                    if (view.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        outRect.left = dpToPx(spacing)
                    } else {
                        outRect.right = dpToPx(spacing)
                    }
                }
            }
            else -> {
                val adapterPosition = parent.getChildAdapterPosition(view)
                // Only the first item gets top space, so each gap between items and both ends
                // measure spacing once.
                if (adapterPosition == 0) {
                    outRect.top = dpToPx(spacing)
                }
                outRect.bottom = dpToPx(spacing)
            }
        }
    }

    companion object {
        const val MODE_HORIZONTAL = 0
    }
}
