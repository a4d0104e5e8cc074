package app.schedule

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import functions.BiCallback
import list.RootViewHolder
import list.ScreenState

/**
 * Scroll listener for two list kinds chosen by mode. With mode 0, callbackOwner and callback must
 * be ModeActionCallback and source a NetworkViewHolder. Any other mode expects ScreenState,
 * BiCallback and RootViewHolder. A wrong type throws ClassCastException on the first scroll.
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
                if ((this.callbackOwner as ModeActionCallback).invoke(
                        networkId.b(),
                        symbol
                    ) as Boolean && isLastItem
                ) {
                    val loadMoreCallback = this.callback as ModeActionCallback
                    loadMoreCallback.invoke(
                        networkId.b(),
                        symbol
                    )
                }
            }

            // Paged list: request the next page when the end of the list is reached
            else -> {
                val container = this.callbackOwner as ScreenState
                val modelOptions = container.selection
                if (modelOptions != null) {
                    val remainingDist =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() - 4
                    val totalAppointmentCount = recyclerView.adapter!!.itemCount
                    val destination = 5
                    // The 4 and 5 offsets cancel, so this tests last visible == count - 1. For 20
                    // items, last visible 19 gives 15 == 15.
                    val itemClicked = remainingDist == totalAppointmentCount - destination
                    val currentPage = modelOptions.currentPage
                    val lastPage = modelOptions.lastPage
                    if (currentPage != lastPage && itemClicked) {
                        // The page is advanced before the callback, so it receives the page to
                        // load (for example 3 after 2).
                        modelOptions.currentPage = currentPage + 1
                        val fragment = this.source as BiCallback
                        val fragmentRoot = this.callback as RootViewHolder
                        fragment.invoke(
                            fragmentRoot.b(),
                            modelOptions.currentPage
                        )
                    }
                }
            }
        }
    }
}
