/*
 * Drives a pager with one page per entry of types. Each page keeps its own inner MultiViewAdapter,
 * a copy of its favorites and a MapMode, held in a FavoritePagerAdapterData. Callers push new
 * lists through updateAddresses, updateJourneys or updateTransports. These store the state and
 * either refresh the inner list or rebind the whole page. onBindViewHolder then leaves exactly one
 * of the spinner, the empty layout or the list visible. updateBssStation, updateParking and
 * updateStation change one transport favorite in place through a callback and redraw only its row
 * in the inner adapter.
 */
package app.bookmark2

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ScrollChangeListener
import app.favorites2.TransportCategory
import app.ui.adapter2.MultiViewAdapter
import app.ui2.SpacingItemDecoration
import app.view.holder.AddressItemBinding
import bookmark.config.BookmarkConfiguration
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.valratix.mobi.R
import model.FavoriteBssStationModel
import model.FavoriteItem
import model.FavoriteParkingModel
import model.FavoriteStationModel
import app.util2.inflateView
import androidx.viewbinding.ViewBindings
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations
import theme.Colors
import fonts.FontFamily
import fonts.FontWeight
import views.hide
import views.show

/**
 * types fixes both the number of pages and their order. Each update method finds its page position
 * with indexOf on its category.
 */
class FavoritePagerAdapter(
    private val types: ArrayList<TransportCategory>,
    dispatcher: (FavoriteItem, Int) -> Unit
) : RecyclerAdapter() {

    /**
     * All three page states share the same dispatcher, so clicks from any page reach one callback
     * with the item and an Int. Only the address state is public.
     */
    val addressesState: FavoritePagerAdapterData =
        FavoritePagerAdapterData(MultiViewAdapter(dispatcher))
    private val journeysState: FavoritePagerAdapterData =
        FavoritePagerAdapterData(MultiViewAdapter(dispatcher))
    private val transportsState: FavoritePagerAdapterData =
        FavoritePagerAdapterData(MultiViewAdapter(dispatcher))

    override fun getItemCount(): Int {
        return types.size
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        holder as FavoriteHolder
        // Destructures the page data into inner adapter and state, skipping the favorites copy.
        // The when has no else, so these three are all the TransportCategory values.
        val (adapter, _, state) = when (types[position]) {
            TransportCategory.ADDRESSES -> addressesState
            TransportCategory.JOURNEYS -> journeysState
            TransportCategory.TRANSPORTS -> transportsState
        }
        // The binding's slots take page roles here: leadingView is the spinner, contentView the
        // empty-state layout and trailingView the list, matching the order in which
        // onCreateViewHolder fills them.
        val binding: AddressItemBinding = holder.binding
        val loadingState: CircularProgressIndicator = binding.leadingView as CircularProgressIndicator
        val emptyState: LinearLayout = binding.contentView as LinearLayout
        val listState: RecyclerView = binding.trailingView as RecyclerView
        // bookmarkSettings must be a Colors instance. Its secondary background tints both the
        // spinner and the list's edge effect.
        val settings: Colors = holder.bookmarkSettings as Colors
        loadingState.setIndicatorColor(settings.secondary().background)
        // Reassigning the adapter on each bind makes a recycled page show the list of the category
        // at its new position.
        listState.adapter = adapter
        listState.addItemDecorationIfNone(SpacingItemDecoration(1, 8))
        listState.disableItemAnimatorChangeAnimations()
        listState.applyEdgeEffect(settings.secondary().background)
        listState.setOnScrollChangeListener(ScrollChangeListener(3))
        // The state switch below overrides this, leaving exactly one of spinner, empty layout and
        // list visible.
        listState.show()
        val configuration: BookmarkConfiguration = holder.bookmarks as BookmarkConfiguration
        val subtitleView: TextView = binding.subtitleView as TextView
        // Here the subtitle is semi-bold and the title regular, the reverse of the address cards.
        subtitleView.typeface = configuration.createTypeface(subtitleView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        val titleView: TextView = binding.titleView as TextView
        titleView.typeface = configuration.createTypeface(titleView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
        when(state) {
            MapMode.LOADING -> {
                loadingState.show()
                listState.hide()
                emptyState.hide()
            }
            MapMode.EMPTY -> {
                loadingState.hide()
                listState.hide()
                emptyState.show()
            }
            MapMode.SHOW -> {
                loadingState.hide()
                listState.show()
                emptyState.hide()
            }
        }
    }

    /**
     * Inflates the page layout and checks six required children in a fixed order. The first one
     * missing sets id and ends in a NullPointerException naming its resource. For example, a
     * layout lacking the recycler view fails with recycler_view_pager_favorite, whether or not
     * later views are also missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view: View = inflateView(parent, R.layout.landador_bookmark_pager_favorite, parent, false)
        val id: Int
        val progressIndicator: CircularProgressIndicator? = ViewBindings.findChildViewById(view, R.id.circular_progress_indicator_pager_favorite)
        if (progressIndicator != null) {
            // The empty-state image must exist, but it is not stored in the binding.
            val emptyStateImage: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.image_view_pager_favorite_empty_state)
            if (emptyStateImage != null) {
                val emptyStateLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.linear_layout_pager_favorite_empty_state)
                if (emptyStateLayout != null) {
                    val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.recycler_view_pager_favorite)
                    if (recyclerView != null) {
                        val subtitleView: TextView? = ViewBindings.findChildViewById(view, R.id.text_view_pager_favorite_empty_state_subtitle)
                        if (subtitleView != null) {
                            val titleView: TextView? = ViewBindings.findChildViewById(view, R.id.text_view_pager_favorite_empty_state_title)
                            if (titleView != null) {
                                // The argument order sets the roles read back in onBindViewHolder:
                                // spinner, empty layout, list, subtitle, title.
                                val binding = AddressItemBinding(
                                    view as ConstraintLayout, progressIndicator, emptyStateLayout, recyclerView, subtitleView, titleView
                                )
                                return FavoriteHolder(binding)
                            } else {
                                id = R.id.text_view_pager_favorite_empty_state_title
                            }
                        } else {
                            id = R.id.text_view_pager_favorite_empty_state_subtitle
                        }
                    } else {
                        id = R.id.recycler_view_pager_favorite
                    }
                } else {
                    id = R.id.linear_layout_pager_favorite_empty_state
                }
            } else {
                id = R.id.image_view_pager_favorite_empty_state
            }
        } else {
            id = R.id.circular_progress_indicator_pager_favorite
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Replaces the address page's favorites copy and state. With SHOW the inner adapter gets the
     * new list, and the page is rebound only if it was LOADING, so the spinner gives way to the
     * list. LOADING or EMPTY always rebind the page. For example, with types [ADDRESSES, JOURNEYS,
     * TRANSPORTS], LOADING then SHOW notifies position 0, while SHOW then SHOW notifies nothing at
     * page level.
     */
    fun updateAddresses(state: MapMode, favorites: List<FavoriteItem>) {
        // This must be read before the state is overwritten.
        val wasLoading: Boolean = addressesState.state == MapMode.LOADING
        addressesState.state = state
        // Clearing and refilling keeps the same list instance that the data object holds.
        addressesState.favorites.clear()
        addressesState.favorites.addAll(favorites)
        when(state) {
            MapMode.SHOW -> {
                addressesState.adapter.setFavorites(favorites)
                if (wasLoading) {
                    notifyItemChanged(types.indexOf(TransportCategory.ADDRESSES))
                }
            }
            else -> {
                notifyItemChanged(types.indexOf(TransportCategory.ADDRESSES))
            }
        }
    }

    // Runs the callback on the matching bike-share station and refreshes its row.
    fun updateBssStation(id: String, callback: Function1<FavoriteItem, Unit>) {
        // Searches the stored copy, so an id that came in through no updateTransports call is
        // ignored and the callback never runs.
        val item: FavoriteItem? = transportsState.favorites.firstOrNull {
            it is FavoriteBssStationModel && it.id == id
        }
        if (item != null) {
            // The callback changes the found object in place, for example a FavoriteUpdater
            // copying availability. The row is then found by id in the inner adapter's own items.
            callback(item)
            val adapter: MultiViewAdapter = transportsState.adapter
            val itemId: String = (item as FavoriteBssStationModel).id
            // The row is found with the same type and id test; if no row matches, no notify is
            // sent.
            val items: ArrayList<FavoriteItem> = adapter.items as ArrayList<FavoriteItem>
            val item1: FavoriteItem? = items.firstOrNull {
                it is FavoriteBssStationModel && it.id == itemId
            }
            if (item1 != null) {
                // index is never below 0 once item1 was found, since both scans use the same
                // predicate.
                val index: Int = items.indexOfFirst {
                    it is FavoriteBssStationModel && it.id == itemId
                }
                if (index > -1) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Same flow as updateAddresses, applied to the journeys page.
     */
    fun updateJourneys(state: MapMode, favorites: List<FavoriteItem>) {
        val wasLoading: Boolean = journeysState.state == MapMode.LOADING
        journeysState.state = state
        journeysState.favorites.clear()
        journeysState.favorites.addAll(favorites)
        when(state) {
            MapMode.SHOW -> {
                journeysState.adapter.setFavorites(favorites)
                if (wasLoading) {
                    notifyItemChanged(types.indexOf(TransportCategory.JOURNEYS))
                }
            }
            else -> {
                notifyItemChanged(types.indexOf(TransportCategory.JOURNEYS))
            }
        }
    }

    // Runs the callback on the matching parking and refreshes its row.
    fun updateParking(id: String, callback: Function1<FavoriteItem, Unit>) {
        // Same lookup as updateBssStation, but matching parkings by id.
        val item: FavoriteItem? = transportsState.favorites.firstOrNull {
            it is FavoriteParkingModel && it.id == id
        }
        if (item != null) {
            callback(item)
            val adapter: MultiViewAdapter = transportsState.adapter
            // Only the parking row is redrawn; the page itself is not rebound.
            val itemId: String = (item as FavoriteParkingModel).id
            val items: ArrayList<FavoriteItem> = adapter.items as ArrayList<FavoriteItem>
            val item1: FavoriteItem? = items.firstOrNull {
                it is FavoriteParkingModel && it.id == itemId
            }
            if (item1 != null) {
                val index: Int = items.indexOfFirst {
                    it is FavoriteParkingModel && it.id == itemId
                }
                if (index > -1) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    // Runs the callback on the station matching both line and id, then refreshes its row.
    fun updateStation(lineId: String, id: String, callback: Function1<FavoriteItem, Unit>) {
        // Both line id and station id must match, so the same station id on two lines is told
        // apart.
        val item: FavoriteItem? = transportsState.favorites.firstOrNull {
            it is FavoriteStationModel && it.line.id == lineId && it.id == id
        }
        if (item != null) {
            callback(item)
            val adapter: MultiViewAdapter = transportsState.adapter
            // The ids are read from the found item, so the row lookup uses the exact pair that
            // matched.
            val itemId: String = (item as FavoriteStationModel).id
            val itemLineId: String = item.line.id
            val items: ArrayList<FavoriteItem> = adapter.items as ArrayList<FavoriteItem>
            val item1: FavoriteItem? = items.firstOrNull {
                it is FavoriteStationModel && it.line.id == itemLineId && it.id == itemId
            }
            if (item1 != null) {
                val index: Int = items.indexOfFirst {
                    it is FavoriteStationModel && it.line.id == itemLineId && it.id == itemId
                }
                if (index > -1) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Same flow as updateAddresses. The copy filled here is what the three per-item update methods
     * search.
     */
    fun updateTransports(state: MapMode, favorites: List<FavoriteItem>) {
        val wasLoading: Boolean = transportsState.state == MapMode.LOADING
        transportsState.state = state
        transportsState.favorites.clear()
        transportsState.favorites.addAll(favorites)
        when(state) {
            MapMode.SHOW -> {
                transportsState.adapter.setFavorites(favorites)
                if (wasLoading) {
                    notifyItemChanged(types.indexOf(TransportCategory.TRANSPORTS))
                }
            }
            else -> {
                notifyItemChanged(types.indexOf(TransportCategory.TRANSPORTS))
            }
        }
    }
}
