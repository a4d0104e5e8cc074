/*
 * Shows one page per traffic transport category, and each page switches between a loading shimmer,
 * an empty-state card, an error card with a reload button and a paged list. The constructor
 * creates one ScreenState per category, and each bind looks it up by the item at the bound
 * position, so the list adapter, paging selection and display state survive rebinds.
 * onCreateViewHolder resolves every child view into bindings. onBindViewHolder themes them, wires
 * pull-to-refresh, reload and scroll-to-end paging to the two listeners, and then shows only the
 * view that matches the state. The listeners receive the ScreenState itself, and visibility is set
 * only while binding, so a changed state appears only after the page is bound again.
 */
package list

import androidx.viewbinding.ViewBindings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import alerts.AlertSettings
import app.drag.FavoriteBinding
import app.journey.ui2.RoadmapDisruptionAdapter
import app.mapview.MapHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.subscriptions.CallbackRouter
import app.theme.ThemeColors
import app.ui.adapter2.MultiViewAdapter
import app.util.applyEdgeEffect
import app.util.setItemClickListener
import app.util.setSpanSizeListener
import app.util2.inflateView
import app.view.holder.AddressItemBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import lookup.ViewFinder
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import shimmer.ShimmerLoadingBinding
import traffic.TouchConsumer
import traffic.config.TrafficTransportCategory
import fonts.FontFamily
import fonts.FontWeight
import views.ViewUtils

/**
 * items sets the page order, the two listeners receive a page's ScreenState on refresh or reload
 * and on paging, and dataSource is handed to each page's MultiViewAdapter.
 */
internal class AllDisruptionsPagerAdapter(
    private val items: ArrayList<TrafficTransportCategory>,
    private val refreshListener: (ScreenState) -> Unit,
    private val loadMoreListener: (ScreenState) -> Unit,
    private val dataSource: CallbackRouter,
) : RecyclerAdapter() {

    /**
     * Keyed by category and kept in insertion order; a category that appears twice in items gets a
     * single entry, which both positions share.
     */
    private val statesByItem: LinkedHashMap<TrafficTransportCategory, ScreenState> =
        linkedMapOf()

    /**
     * Builds each page's state up front with its own MultiViewAdapter, so every later bind of that
     * category reuses the same state object.
     */
    init {
        // Every item starts in the loading state
        items.forEach { item ->
            statesByItem[item] = ScreenState(
                MultiViewAdapter(dataSource)
            )
        }
    }

    /**
     * Counts map entries rather than items, so it equals items.size only when no category repeats.
     */
    override fun getItemCount(): Int = statesByItem.size

    /**
     * Runs on every bind of a recycled page, so all listeners, colors and visibilities are set
     * anew and nothing lingers from the category this holder showed before.
     */
    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        holder as RootViewHolder
        val item = items[position]
        // The non-null assertion holds because init added every item; it throws if items gains a
        // category after construction.
        val state = statesByItem[item]!!
        // Ignores its holder argument and passes this page's state to refreshListener;
        // pull-to-refresh and the error button both use it.
        val retry: (RootViewHolder) -> Unit = {
            refreshListener(state)
        }
        val moreItems = loadMoreListener
        val b = holder.binding
        b.swipeRefresh.apply {
            // Configure the refreshing colors
            setColorSchemeColors(ThemeColors.fgOnLight(context).color)

            setProgressBackgroundColorSchemeColor(
                ThemeColors.strongBgLight(context).color
            )
            // Clears any spinner left from an earlier bind of this holder.
            isRefreshing = false
            setOnRefreshListener {
                retry(holder)
            }
        }
        val recycler = b.recycler.apply {
            ViewUtils.setTint(this,
                ThemeColors.onStrongLight(context).color
            )

            applyEdgeEffect(
                holder.lifecycle.getColors(context).color
            )

            // Attaches this page's own adapter, so the list content follows the category rather
            // than the recycled holder.
            adapter = state.resource

            setSpanSizeListener { 1 }

            setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val container = state
                    val modelOptions = container.selection
                    // A null selection turns paging off. Paging fires only when the last row is
                    // fully visible: last minus 4 equals count minus 5 exactly when last equals
                    // count minus 1, so with 20 rows it fires at position 19. The page number is
                    // raised before moreItems runs, so the listener sees the next page. Any later
                    // scroll event that meets the same test raises it again until currentPage
                    // reaches lastPage.
                    if (modelOptions != null) {
                        val remainingDist =
                            (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() - 4
                        val totalAppointmentCount = recyclerView.adapter!!.itemCount
                        val destination = 5
                        val itemClicked = remainingDist == totalAppointmentCount - destination
                        val currentPage = modelOptions.currentPage
                        val lastPage = modelOptions.lastPage
                        if (currentPage != lastPage && itemClicked) {
                            modelOptions.currentPage = currentPage + 1
                            moreItems(container)
                        }
                    }
                }
            })

            // Clicking an item stops the refresh spinner.
            setItemClickListener {
                holder.binding.swipeRefresh.isRefreshing = false
            }
        }

        val shimmerHolder = b.shimmer
        val shimmerRecycler = shimmerHolder.recyclerView
        val shimmerFrame = shimmerHolder.shimmerLayout
        //Init shimmer adapter
        shimmerRecycler.adapter = RoadmapDisruptionAdapter(false)
        shimmerRecycler.setOnTouchListener(TouchConsumer())


        // On every bind, the empty state's text, cards, dividers and icons are themed in greys,
        // its text is set to the normal-traffic string, and both icons get the same check
        // drawable.
        val emptyStateBinding = b.emptyState
        val emptyStateText = emptyStateBinding.textViewViewPagerAllDisruptionsEmptyState
        val emptyStateRoot = emptyStateBinding.root
        emptyStateText.apply {
            typeface = holder.trafficConfiguration.getTypeface(
                context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD
            )

            text =
                emptyStateText.context.getString(R.string.normal_traffic)
            setTextColor(
                ThemeColors.mediumGrey(context).color
            )
        }

        emptyStateBinding.card1
            .apply {
                this.setCardBackgroundColor(ThemeColors.onStrongLight(context).color)
                this.setStrokeColor(ThemeColors.disabledGrey(context).color)
            }

        emptyStateBinding.divider1
            .apply {
                ViewUtils.setTint(this,
                    ThemeColors.disabledGrey(context).color
                )
            }

        emptyStateBinding.icon1
            .apply {
                ViewUtils.setTint(this,
                    ThemeColors.disabledGrey(context).textColor
                )
                setImageDrawable(context.getDrawable(R.drawable.landador_traffic_ic_check))
                MapHelper.setTintColor(
                    this,
                    ThemeColors.disabledGrey(context).color
                )
            }

        emptyStateBinding.card2
            .apply {
                this.setCardBackgroundColor(ThemeColors.onStrongLight(context).color)
                this.setStrokeColor(ThemeColors.disabledGrey(context).color)
            }

        emptyStateBinding.divider2
            .apply {
                ViewUtils.setTint(
                    this,
                    ThemeColors.disabledGrey(context).color
                )
            }

        emptyStateBinding.icon2
            .apply {
                ViewUtils.setTint(
                    this,
                    ThemeColors.disabledGrey(context).textColor
                )
                setImageDrawable(context.getDrawable(R.drawable.landador_traffic_ic_check))
                MapHelper.setTintColor(
                    this,
                    ThemeColors.disabledGrey(context).color
                )
            }

        // Themed like the empty state, except that its dividers take the onStrongLight color, and
        // its text and icons keep what the layout defines.
        val errorStateBinding = b.errorState
        val errorStateText = errorStateBinding.textViewViewAllDisruptionsErrorState
        val errorStateRoot = errorStateBinding.root
        errorStateText.apply {
            typeface = holder.trafficConfiguration.getTypeface(
                context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD
            )
            setTextColor(
                ThemeColors.mediumGrey(context).color
            )
        }

        errorStateBinding.card1
            .apply {
                this.setCardBackgroundColor(ThemeColors.onStrongLight(context).color)
                this.setStrokeColor(ThemeColors.disabledGrey(context).color)
            }

        errorStateBinding.divider1
            .apply {
                ViewUtils.setTint(this,
                    ThemeColors.onStrongLight(context).color
                )
            }

        errorStateBinding.icon1
            .apply {
                ViewUtils.setTint(this,
                    ThemeColors.disabledGrey(context).textColor
                )
                MapHelper.setTintColor(
                    this,
                    ThemeColors.disabledGrey(context).color
                )
            }

        errorStateBinding.card2
            .apply {
                this.setCardBackgroundColor(ThemeColors.onStrongLight(context).color)
                this.setStrokeColor(ThemeColors.disabledGrey(context).color)
            }

        errorStateBinding.divider2
            .apply {
                ViewUtils.setTint(
                    this,
                    ThemeColors.onStrongLight(context).color
                )
            }

        errorStateBinding.icon2
            .apply {
                ViewUtils.setTint(
                    this,
                    ThemeColors.disabledGrey(context).textColor
                )
                MapHelper.setTintColor(
                    this,
                    ThemeColors.disabledGrey(context).color
                )
            }

        // The reload button takes the holder's lifecycle colors and calls the same retry as
        // pull-to-refresh.
        errorStateBinding.button
            .apply {
                typeface = holder.trafficConfiguration.getTypeface(
                    context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD
                )

                ViewUtils.setStrokeColor(this,
                    holder.lifecycle.getColors(context).strokeColor
                )
                ViewUtils.setTint(this,
                    holder.lifecycle.getColors(context).color
                )
                ViewUtils.setIconTint(this,
                    holder.lifecycle.getColors(context).textColor
                )
                setTextColor(holder.lifecycle.getColors(context).textColor)

                setOnClickListener {
                    retry(holder)
                }
            }

        // Exactly one of the four views ends up visible. Each branch hides the other three
        // explicitly because a recycled holder may still show the view from its previous state.
        when (state.state) {
            BooleanCallback.LOADING -> {
                ViewUtils.hide(recycler)
                ViewUtils.hide(emptyStateRoot)
                ViewUtils.hide(errorStateRoot)

                ViewUtils.show(shimmerFrame)
            }

            BooleanCallback.EMPTY_STATE -> {
                ViewUtils.hide(recycler)
                ViewUtils.hide(shimmerFrame)
                ViewUtils.hide(errorStateRoot)
                ViewUtils.show(emptyStateRoot)
            }

            BooleanCallback.ERROR_STATE -> {
                ViewUtils.hide(recycler)
                ViewUtils.hide(shimmerFrame)
                ViewUtils.hide(emptyStateRoot)
                ViewUtils.show(errorStateRoot)
            }

            BooleanCallback.DATA -> {
                ViewUtils.hide(shimmerFrame)
                ViewUtils.hide(emptyStateRoot)
                ViewUtils.hide(errorStateRoot)
                ViewUtils.show(recycler)

            }
        }
    }

    /**
     * Inflates the page layout and resolves each child into typed bindings once per holder. A
     * missing child fails here with its resource name instead of later during binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val rootView = inflateView(
            parent, R.layout.landador_traffic_pager_all_disruptions,
            parent, false
        )

        // Looks up a required child view, failing with the missing resource name
        fun requireChildView(view: View, id: Int): View =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val includePagerAllDisruptionsEmptyState = R.id.include_pager_all_disruptions_empty_state

        // The empty-state include is bound through AlertSettings.bind, while the error-state
        // include is assembled by hand below.
        val emptyStateBinding: AlertSettings = requireChildView(
            rootView, includePagerAllDisruptionsEmptyState
        ).let { viewAllDisruptionsEmptyState ->
            AlertSettings.bind(
                viewAllDisruptionsEmptyState
            )
        }

        val includePagerAllDisruptionsErrorState = R.id.include_pager_all_disruptions_error_state
        // Each child is looked up and cast to its expected type, so a view of the wrong type
        // throws ClassCastException here.
        val errorStateBinding = requireChildView(rootView, includePagerAllDisruptionsErrorState).let {
            val imageViewViewAllDisruptionsErrorStateDummy1 =
                requireChildView(it, R.id.image_view_view_all_disruptions_error_state_dummy_1) as AppCompatImageView
            val imageViewViewAllDisruptionsErrorStateDummy2 =
                requireChildView(it, R.id.image_view_view_all_disruptions_error_state_dummy_2) as AppCompatImageView
            val materialButtonViewAllDisruptionsErrorStateReload =
                requireChildView(it, R.id.material_button_view_all_disruptions_error_state_reload) as MaterialButton
            val materialCardViewViewAllDisruptionsErrorStateDummy1 =
                requireChildView(it, R.id.material_card_view_view_all_disruptions_error_state_dummy_1) as MaterialCardView
            val materialCardViewViewAllDisruptionsErrorStateDummy2 =
                requireChildView(it, R.id.material_card_view_view_all_disruptions_error_state_dummy_2) as MaterialCardView
            val textViewViewAllDisruptionsErrorState =
                requireChildView(it, R.id.text_view_view_all_disruptions_error_state) as TextView
            // Looked up only so that a layout lacking the circle view fails here; the view itself
            // is not kept.
            requireChildView(it, R.id.view_view_all_disruptions_error_state_circle)
            val viewViewAllDisruptionsErrorStateDummy1Line =
                requireChildView(it, R.id.view_view_all_disruptions_error_state_dummy_1_line)
            val viewViewAllDisruptionsErrorStateDummy2Line =
                requireChildView(it, R.id.view_view_all_disruptions_error_state_dummy_2_line)
            FavoriteBinding(
                it as ConstraintLayout,
                imageViewViewAllDisruptionsErrorStateDummy1,
                imageViewViewAllDisruptionsErrorStateDummy2,
                materialButtonViewAllDisruptionsErrorStateReload,
                materialCardViewViewAllDisruptionsErrorStateDummy1,
                materialCardViewViewAllDisruptionsErrorStateDummy2,
                textViewViewAllDisruptionsErrorState,
                viewViewAllDisruptionsErrorStateDummy1Line,
                viewViewAllDisruptionsErrorStateDummy2Line
            )
        }

        val shimmerLoadingId2 = R.id.include_pager_all_disruptions_shimmer_loading

        val shimmerLoading2 = requireChildView(rootView, shimmerLoadingId2)

        val shimmerBinding = ShimmerLoadingBinding.bind(shimmerLoading2)

        val recyclerViewPagerAllDisruptionsId2 = R.id.recycler_view_pager_all_disruptions

        val recyclerViewPagerAllDisruptions =
            requireChildView(rootView, recyclerViewPagerAllDisruptionsId2) as RecyclerView

        val swipeRefreshLayoutViewAllDisruptionsId2 =
            R.id.swipe_refresh_layout_view_all_disruptions

        val swipeRefreshLayoutViewAllDisruptions =
            requireChildView(rootView, swipeRefreshLayoutViewAllDisruptionsId2) as SwipeRefreshLayout
        // Gathers the root, both state bindings, the shimmer binding, the list and the swipe
        // refresh into the binding that onBindViewHolder reads. The root must be a
        // ConstraintLayout or the cast throws.
        val binding: AddressItemBinding = AddressItemBinding(
            rootView as ConstraintLayout,
            emptyStateBinding,
            errorStateBinding,
            shimmerBinding,
            recyclerViewPagerAllDisruptions,
            swipeRefreshLayoutViewAllDisruptions
        )
        return RootViewHolder(binding)
    }
}
