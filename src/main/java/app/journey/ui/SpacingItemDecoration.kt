package app.journey.ui

import app.util.dpToPx
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Requires the RecyclerView to have an adapter; with none, the item-count cast throws.
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration {
    val spacing: Int
    val mode: Int

    // Values of mode
    internal object Mode {
        const val BETWEEN_ITEMS: Int = 0
        const val LAST_ITEM: Int = 1
    }

    // Default constructor with vertical spacing of 1dp
    constructor() : super() {
        this.mode = Mode.BETWEEN_ITEMS
        this.spacing = dpToPx(1)
    }

    // Spacing of f dp, with a top gap on the first item and a 64dp gap after the last one.
    constructor(f: Float) : super() {
        this.mode = Mode.LAST_ITEM
        this.spacing = dpToPx(f)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (mode) {
            Mode.BETWEEN_ITEMS -> {
                // Every item but the last gets spacing below it, so no gap trails the list.
                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition != (parent.adapter?.getItemCount() as Int) - 1) {
                    outRect.bottom = spacing
                }
            }

            else -> {
                val itemPosition2 = parent.getChildAdapterPosition(view)
                // Example with f = 8: item 0 gets 8dp above, middle items 8dp below, the last item
                // 64dp below. A single item gets both 8dp above and 64dp below.
                if (itemPosition2 == 0) {
                    outRect.top = spacing
                }
                if (itemPosition2 == (parent.adapter?.getItemCount() as Int) - 1) {
                    outRect.bottom = dpToPx(64)
                } else {
                    outRect.bottom = spacing
                }
            }
        }
    }
}
