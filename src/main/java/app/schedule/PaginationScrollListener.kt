package app.schedule

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the lines lists (mode 0): isPageLoading and loadNextPage are functions of the
 * pager position and the physical mode, holder a NetworkViewHolder. A wrong type throws
 * ClassCastException on the first scroll.
 */
internal class PaginationScrollListener constructor(
    val isPageLoading: Any?,
    val holder: Any?,
    val loadNextPage: Any?,
    val mode: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        when (mode) {
            // Line list: once the last item is fully visible and the check callback agrees, load more lines
            0 -> {
                val viewHolder = this.holder as NetworkViewHolder
                val lastVisibleItemIndex =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                val adapterItemCount = recyclerView.adapter?.itemCount
                // The adapter must be set, or the !! throws. With no items, count - 1 is -1, which
                // matches the -1 returned when no item is fully visible, so an empty list counts
                // as at the end.
                val isLastItem = (lastVisibleItemIndex == adapterItemCount!! - 1)
                val adapter = recyclerView.adapter as LineNetworkAdapter
                val networkId = adapter.networkId
                // The check runs on every scroll event, before isLastItem is tested. Its result
                // must be a Boolean, which from ModeActionCallback only action 1 returns.
                if ((this.isPageLoading as (Any?, Any?) -> Any?).invoke(
                        viewHolder.bindingAdapterPosition,
                        networkId
                    ) as Boolean && isLastItem
                ) {
                    val loadMoreCallback = this.loadNextPage as (Any?, Any?) -> Any?
                    loadMoreCallback.invoke(
                        viewHolder.bindingAdapterPosition,
                        networkId
                    )
                }
            }

            // The other lists (the traffic disruptions' pages) are followed by their caller,
            // list.AllDisruptionsPagerAdapter.
            else -> {}
        }
    }
}
