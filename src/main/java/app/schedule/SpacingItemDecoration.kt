/*
 * Adds per-item spacing to a RecyclerView, with the layout chosen once by mode at construction.
 * Every offset is given in dp and converted with dpToPx. Mode 0 spaces items sideways, mode 1 and
 * mode 2 space them by adapter view type, and any other mode puts a gap under every item but the
 * last.
 */
package app.schedule

import app.util.dpToPx
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val mode: Int) : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(
		outRect: Rect,
		view: View,
		parent: RecyclerView,
		state: RecyclerView.State
	) {
		when (mode) {
            // Each item except the last gets 8dp on its trailing side, which is the left edge in
            // right-to-left layouts and the right edge otherwise.
            0 -> {
                val pos = parent.getChildAdapterPosition(view)
                if (pos != (parent.adapter?.itemCount as Int) - 1) {
                    val isRtl = view.context.resources.configuration.layoutDirection ==
                        View.LAYOUT_DIRECTION_RTL
                    if (isRtl) {
                        outRect.left = dpToPx(8)
                    } else {
                        outRect.right = dpToPx(8)
                    }
                }
            }
            1 -> {
                val pos = parent.getChildAdapterPosition(view)
                val adapterItemType = parent.adapter?.getItemViewType(pos)
                // Only items whose view type is 0 get the 8dp top gap; no other type gets a top
                // offset here.
                if (adapterItemType == 0) {
                    outRect.top = dpToPx(8)
                }
            }
            2 -> {
                val pos = parent.getChildAdapterPosition(view)

				// A first item of a type other than 2 or 6 gets 20dp above it. When the first item
				// is type 6 and the second is type 2, the second gets -12dp, which pulls it up
				// into the gap.
				when {
					pos == 0 && parent.adapter?.getItemViewType(pos) != 2
							&& parent.adapter?.getItemViewType(pos) != 6 ->
						outRect.top = dpToPx(20)

					pos == 1 && parent.adapter?.getItemViewType(pos) == 2 -> if (parent.adapter?.getItemViewType(0) == 6) {
						outRect.top = -dpToPx(12)
					}
				}

				// With 3 items, positions 0 and 1 get 8dp below and position 2 none, counted from
				// state.itemCount.
				if (pos != state.itemCount - 1) {
					outRect.bottom = dpToPx(8)
				}
			}

            else -> {
                val pos = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
                // Here the last index comes from the adapter's item count, so with 4 items only
                // position 3 goes without the bottom gap.
                if (pos < adapter.itemCount - 1) {
                    outRect.bottom = dpToPx(8)
                }
            }
		}
	}
}
