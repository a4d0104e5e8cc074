package app.schedule

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the lines lists (mode 0): callbackOwner and callback are functions of the
 * pager position and the physical mode, source a NetworkViewHolder. A wrong type throws
 * ClassCastException on the first scroll.
 */
internal class PaginationScrollListener constructor(
    val callbackOwner: Any?,
    val source: Any?,
    val callback: Any?,
    val mode: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        when (mode) {
            // Line list: once the last item is fully visible and the check callback agrees, load more lines
            0 -> {
                val networkId = this.source as NetworkViewHolder
                val lastVisibleItemIndex =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                val adapterItemCount = recyclerView.adapter?.itemCount
                // The adapter must be set, or the !! throws. With no items, count - 1 is -1, which
                // matches the -1 returned when no item is fully visible, so an empty list counts
                // as at the end.
                val isLastItem = (lastVisibleItemIndex == adapterItemCount!! - 1)
                val adapter = recyclerView.adapter as LineNetworkAdapter
                val symbol = adapter.networkId
                // The check runs on every scroll event, before isLastItem is tested. Its result
                // must be a Boolean, which from ModeActionCallback only action 1 returns.
                if ((this.callbackOwner as (Any?, Any?) -> Any?).invoke(
                        networkId.bindingAdapterPosition,
                        symbol
                    ) as Boolean && isLastItem
                ) {
                    val loadMoreCallback = this.callback as (Any?, Any?) -> Any?
                    loadMoreCallback.invoke(
                        networkId.bindingAdapterPosition,
                        symbol
                    )
                }
            }

            // The other lists' arm (the traffic disruptions' pages) moved to its caller,
            // list.AllDisruptionsPagerAdapter.
            else -> {}
        }
    }
}
