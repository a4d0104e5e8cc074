package app.schedule

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lines sit side by side in the grid of a category page; network headers and the progress row take a whole row. */
internal class PagerSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (recyclerView.adapter?.getItemViewType(position) == 1) 1 else (recyclerView.layoutManager as GridLayoutManager).spanCount
}
