/*
 * Adds a fixed gap under each RecyclerView item except the last.
 */
package com.garlato.landador.ui.bookticket.core.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts the given space (in dp) below each item but the last. */
class VerticalSpaceItemDecoration(context: Context, spaceDp: Int) : RecyclerView.ItemDecoration() {
    /**
     * Truncated, not rounded: 5 dp at density 2.75 gives 13.75, so 13 px.
     */
    private val space = (spaceDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = space
    }
}
