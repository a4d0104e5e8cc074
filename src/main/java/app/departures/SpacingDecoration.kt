/*
 * Sets vertical gaps around RecyclerView items, converting dp values to pixels with dpToPx each
 * time offsets are requested.
 */
package app.departures

import app.util.dpToPx
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Uses the larger spacing above the first item and below the last one.
internal class SpacingDecoration : RecyclerView.ItemDecoration() {
  val edgeSpacing = 16f
  val innerSpacing = 8f

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State,
  ) {
    val itemPosition = parent.getChildAdapterPosition(view)
    val edgeSpacing = edgeSpacing
    val innerSpacing = innerSpacing
    if (itemPosition == 0) {
      outRect.top = dpToPx(edgeSpacing)
    }
    // The last item gets 16 dp below and returns early; every other item gets 8 dp below, so a
    // one-item list ends up with 16 dp above and below.
    if (itemPosition == (parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).itemCount - 1) {
      outRect.bottom = dpToPx(edgeSpacing)
      return
    }
    outRect.bottom = dpToPx(innerSpacing)
  }
}
