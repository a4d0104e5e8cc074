/*
 * Runs a pager whose pages are described by PagerAdapterModel entries in `items`: an optional
 * favorites page first (view type 0), then one lines page per transport category (view type 1).
 * The constructor builds these models once. Callers then push data through updatePager, which
 * writes state and per-mode pages of lines into the model and into that page's LineNetworkAdapter
 * before notifying the page. onBindViewHolder reads the model to wire each page's inner list, chip
 * bar, pagination listener and reload button, and to show progress, list or error views according
 * to PagerState. selectFavorite treats the first page as the favorites page.
 */
package app.schedule

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import schedule.model.ScheduleTransportCategory
import app.dispatch.ScrollChangeListener
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations
import views.setIndeterminateTint
import fonts.FontFamily
import fonts.FontWeight
import helpers.toFilterModels
import app.transit.FavoriteStationModel
import app.transit.LineModel
import app.transit.SubcategoryModel
import app.transit.SubcategoryPagerModel
import androidx.core.view.updatePadding
import app.util.dpToPx
import base.ScheduleTheme
import bookmark.BaseScheduleViewHolder
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorSchedulePagerFavoriteBinding
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorSchedulePagerLinesBinding
import schedule.model.ScheduleConfiguration
import views.hide as gone
import views.setBackgroundTint
import views.setRipple
import views.show as visible
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/**
 * PagerAdapter class for Lines pager.
 */
@SuppressLint("NotifyDataSetChanged")
internal class PagerLinesAdapter(
    lines: ArrayList<ScheduleTransportCategory>,
    hasLoading: Boolean,
    val onFavoriteClick: (Any?, Any?) -> Any?,
    private val onLineClick: (Any?) -> Any?,
    val onCategoryClick: (Any?) -> Any?,
    onLongPressFavoriteClick: (Any?) -> Any?,
    val isLoading: (Any?, Any?) -> Any?,
    val onRetryClick: (Any?, Any?) -> Any?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One model per pager position, so an index into this list equals the adapter position;
     * updatePager, getItem and the positional callbacks all address pages through it.
     */
    val items: ArrayList<PagerAdapterModel> = ArrayList()

    init {
        // The favorites page comes first and starts in loading state.
        if (hasLoading) {
            // The favorites page uses view type 0, which onCreateViewHolder turns into a
            // RootLayoutHolder.
            items.add(
                PagerAdapterModel(
                    adapter = FavoriteAdapter(onLongPressFavoriteClick),
                    state = PagerState.LOADING,
                    viewType = 0,
                )
            )
        }

        lines.forEachIndexed { index, item ->
            val position = if (hasLoading) index + 1 else index
            val adapter = LineNetworkAdapter(
                { onLineClick.invoke(it) },
                // A chip chosen: the page's lines of that physical mode, loaded when none are cached.
                PhysicalModeCallback(this, position),
            )
            // The chip models are built from the category index, not the pager position, and the
            // unchecked cast treats the category's modes as strings.
            val subcategories = toFilterModels(index, item.modes as List<String>)

            // Lines pages use view type 1 (NetworkViewHolder) and start in the default SHOW state,
            // with empty favorites and subcategoryPagers.
            items.add(
                PagerAdapterModel(
                    adapter = adapter,
                    parentCategoryNameRes = item.nameRes,
                    viewType = 1,
                    subcategories = subcategories,
                )
            )
        }
    }

    /**
     * Stores new data for the page at position. An empty subcategoryPagers or subcategories list
     * keeps the model's current one; firstPageOnly is passed through to
     * LineNetworkAdapter.buildItems. In SHOW the pager page is rebound only when pageNumber is 0,
     * so the default of -1 refreshes just the inner list. Every other state always rebinds the
     * page.
     */
    internal fun updatePager(
        position: Int,
        subcategoryPagers: List<SubcategoryPagerModel> = emptyList(),
        subcategories: List<SubcategoryModel> = emptyList(),
        firstPageOnly: Boolean = true,
        state: PagerState,
        pageNumber: Int = -1,
        enableReloadOnError: Boolean = true,
        @StringRes errorRes: Int = 0,
    ) {
        // A copy, as the model's own list is cleared below before being refilled.
        val localSubcategory = if (subcategoryPagers.isEmpty()) {
            items[position].subcategoryPagers.toList()
        } else {
            subcategoryPagers
        }
        // Unlike the pager list, the model's subcategories are never cleared here, so its
        // reference can be reused without copying.
        val localSubcategories = if (subcategories.isEmpty()) {
            items[position].subcategories
        } else {
            subcategories
        }

        with(items[position]) {
            // These fields must be set before any notify call below, because the rebind reads them
            // back from the model.
            this.state = state
            this.errorRes = errorRes
            this.enableReloadOnError = enableReloadOnError

            // This replaces the list wholesale. When the caller passed no pagers, it refills with
            // the snapshot taken above, so the contents stay the same.
            this.subcategoryPagers.clear()
            this.subcategoryPagers.addAll(localSubcategory)
            // Only SHOW rewrites the inner adapter's data; LOADING and ERROR just rebind the page
            // so onBindViewHolder swaps the visible views.
            when (state) {
                PagerState.SHOW -> {
                    // Only lines pages hold a LineNetworkAdapter, so SHOW is expected only for
                    // positions of view type 1.
                    val networkAdapter = this.adapter as LineNetworkAdapter
                    val items = networkAdapter.items
                    // The inner adapter keeps two things: `subcategories`, a cache of built line
                    // items keyed by physical mode id, and `items`, the list currently displayed.
                    val linesNetworks = networkAdapter.subcategories
                    // This branch covers a page with zero or one subcategory. localSubcategories
                    // must hold at least one entry, since first() throws NoSuchElementException on
                    // an empty list.
                    if (localSubcategories.size <= 1) {
                        items.clear()
                        val subcategoryId = localSubcategories.first().physicalModeId
                        val newData =
                            localSubcategory.firstOrNull { it.physicalModeId == subcategoryId }
                        // A pager at page 3 of 3 counts as the last page. When no pager matches
                        // the mode, both sides are null and compare equal, so it also counts as
                        // last.
                        val isLastPage = newData?.currentPage == newData?.lastPage

                        val linesItems = LineNetworkAdapter.buildItems(
                            newData?.linesNetworks,
                            subcategoryId,
                            isLastPage,
                            firstPageOnly,
                        )
                        // The single mode's list is cached, marked as the shown mode and
                        // displayed, replacing whatever was shown before.
                        linesNetworks[subcategoryId] = linesItems
                        networkAdapter.networkId = subcategoryId
                        items.addAll(linesItems)
                        networkAdapter.notifyDataSetChanged()
                    } else {
                        // With several chips, the mode the user last selected stays shown. An
                        // empty id means none was selected yet, so the first subcategory is used.
                        var currentNetworkId = networkAdapter.networkId
                        if (currentNetworkId.isEmpty()) {
                            currentNetworkId = localSubcategories.first().physicalModeId
                        }

                        // Every subcategory's cache entry is refreshed. A mode with lines gets
                        // rebuilt items, while a mode with no matching pager or no lines is
                        // dropped. A later chip tap then finds that mode empty and goes through
                        // setPhysicalMode.
                        localSubcategories.forEach { subcategoryModel ->
                            val newData = localSubcategory.firstOrNull {
                                it.physicalModeId == subcategoryModel.physicalModeId
                            }
                            if (!newData?.linesNetworks.isNullOrEmpty()) {
                                val isLastPage = newData?.currentPage == newData?.lastPage
                                linesNetworks[subcategoryModel.physicalModeId] = LineNetworkAdapter.buildItems(
                                    newData?.linesNetworks,
                                    subcategoryModel.physicalModeId,
                                    isLastPage,
                                    firstPageOnly,
                                )
                            } else {
                                linesNetworks.remove(subcategoryModel.physicalModeId)
                            }
                        }
                        items.clear()
                        networkAdapter.networkId = currentNetworkId
                        // The displayed list becomes the selected mode's cached list, or stays
                        // empty when that mode has nothing cached.
                        val network = linesNetworks[currentNetworkId]
                        items.addAll(network.orEmpty())
                        networkAdapter.notifyDataSetChanged()
                    }

                    // Only a first page rebinds the pager page so that its progress, list and
                    // error visibility is recomputed. Later pages rely on the inner
                    // notifyDataSetChanged above.
                    if (pageNumber == 0) {
                        notifyItemChanged(position)
                    }
                }

                else -> notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * The view type comes straight from the model, 0 or 1; onCreateViewHolder throws for any other
     * value.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.apply {
            val item = items[position]
            // Every holder is expected to be a BaseScheduleViewHolder whose bookmarks are a
            // ScheduleConfiguration, because the theme colors and typefaces used below come from
            // it.
            val scheduleConfig = (holder as BaseScheduleViewHolder).bookmarks as ScheduleConfiguration
            val theme = ScheduleTheme(scheduleConfig.colors.specificColors)

            when (this) {
                is RootLayoutHolder -> {
                    // The theme and adapter are applied again on every bind, so a recycled
                    // favorites holder picks up the current model.
                    val adapter = item.adapter as FavoriteAdapter
                    val state = item.state
                    with(binding) {
                        contentLoadingProgressBarPagerFavorites.setIndeterminateTint(theme.requireSecondary().color)
                        recyclerViewPagerFavorites.adapter = adapter
                        recyclerViewPagerFavorites.applyEdgeEffect(theme.requirePrimary().color)
                        recyclerViewPagerFavorites.addItemDecorationIfNone(SpacingItemDecoration(1))
                        recyclerViewPagerFavorites.disableItemAnimatorChangeAnimations()
                        recyclerViewPagerFavorites.setOnScrollChangeListener(ScrollChangeListener(1))

                        // Only LOADING and SHOW change visibility on the favorites page; any other
                        // state leaves both views as they were.
                        when (state) {
                            PagerState.LOADING -> {
                                contentLoadingProgressBarPagerFavorites.visible()
                                recyclerViewPagerFavorites.gone()
                            }

                            PagerState.SHOW -> {
                                contentLoadingProgressBarPagerFavorites.gone()
                                recyclerViewPagerFavorites.visible()
                            }

                            else -> { /* do nothing */
                            }
                        }
                    }
                }

                is NetworkViewHolder -> {
                    // Handles a chip tap by looking up the tapped mode in the inner adapter's
                    // cache. When nothing is cached, it first hands the mode and this page's
                    // pagers to setPhysicalMode. It then selects the mode and reports it to
                    // viewModel together with the empty flag. When lines are cached, it swaps them
                    // into the displayed list at once; otherwise the displayed list is not touched
                    // here.
                    val onSubcategoryClick = { physicalModeId: Any? ->
                        val pagerAdapterModel = item
                        val subcategory = physicalModeId as String
                        val adapter = binding.recyclerViewPagerLines.adapter as LineNetworkAdapter
                        val current = adapter.subcategories
                        val lines = current[subcategory] as Collection<*>?
                        val isEmpty = lines.isNullOrEmpty()
                        if (isEmpty) {
                            adapter.setPhysicalMode(subcategory, pagerAdapterModel.subcategoryPagers)
                        }
                        adapter.networkId = subcategory
                        adapter.viewModel.invoke(subcategory, isEmpty)
                        if (!isEmpty) {
                            adapter.items.clear()
                            adapter.items.addAll(current[adapter.networkId] as List<LineModel>)
                            adapter.notifyDataSetChanged()
                        }
                        Unit
                    }

                    // The next page of the shown physical mode, asked for when the end of the list is reached.
                    val loadNextPage = ModeActionCallback(this@PagerLinesAdapter, 0)

                    // Whether the shown physical mode has pages left to load.
                    val isPageLoading = ModeActionCallback(this@PagerLinesAdapter, 1)

                    // The callback receives the reload button together with this page's holder.
                    val onReload = { view: View, viewHolder: RecyclerView.ViewHolder ->
                        onRetryClick.invoke(view, viewHolder)
                    }

                    val currentSubcategories = item?.subcategories
                    with(binding) {
                        // The chip bar is configured only for pages with more than one
                        // subcategory, and a new SubcategoryAdapter is built on every such bind.
                        if (currentSubcategories != null && currentSubcategories.size > 1) {
                            recyclerViewPagerLinesPhysicalModes.setBackgroundColor(theme.requireSecondary().color)
                            recyclerViewPagerLinesPhysicalModes.applyEdgeEffect(theme.requireSecondary().contrastTextColor)
                            recyclerViewPagerLinesPhysicalModes.layoutManager = LinearLayoutManager(
                                recyclerViewPagerLinesPhysicalModes.context,
                                RecyclerView.HORIZONTAL,
                                false
                            )
                            recyclerViewPagerLinesPhysicalModes.addItemDecorationIfNone(SpacingItemDecoration(0))
                            recyclerViewPagerLinesPhysicalModes.adapter = SubcategoryAdapter(
                                item.parentCategoryNameRes,
                                currentSubcategories,
                                onSubcategoryClick,
                            )
                        }
                        recyclerViewPagerLines.applyEdgeEffect(theme.requirePrimary().color)
                        // The page's own LineNetworkAdapter is attached, so the data updatePager
                        // wrote into it appears in this list.
                        recyclerViewPagerLines.adapter = item?.adapter
                        (recyclerViewPagerLines.layoutManager as GridLayoutManager).spanSizeLookup =
                            PagerSpanSizeLookup(recyclerViewPagerLines)
                        // Holders are recycled and rebound, so the decoration count works as a
                        // first-bind marker; without it, decorations and scroll listeners would
                        // pile up on each bind. The pagination listener keeps the callbacks and
                        // holder captured at that first bind.
                        if (recyclerViewPagerLines.itemDecorationCount == 0) {
                            recyclerViewPagerLines.addItemDecoration(SpacingItemDecoration(1))

                            recyclerViewPagerLines.addOnScrollListener(
                                PaginationScrollListener(
                                    isPageLoading,
                                    this@apply,
                                    loadNextPage,
                                    0,
                                )
                            )
                        }
                        recyclerViewPagerLines.setOnScrollChangeListener(ScrollChangeListener(2))
                        contentLoadingProgressBarPagerLines.setIndeterminateTint(theme.requireSecondary().color)
                        with(textViewPagerLinesEmptyState) {
                            typeface = scheduleConfig.loadTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.SEMI_BOLD
                            )
                        }
                        // The reload button is themed with primary colors, and its click listener
                        // is replaced on each bind so it always reports the current holder.
                        with(materialButtonPagerLinesReload) {
                            this.setRipple(theme.requirePrimary().contrastTextColor)
                            this.setBackgroundTint(theme.requirePrimary().color)
                            this.typeface = scheduleConfig.loadTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.SEMI_BOLD
                            )
                            setTextColor(theme.requirePrimary().contrastTextColor)
                            setOnClickListener {
                                onReload(this, this@apply)
                            }
                        }

                        val allDataEmpty =
                            item?.subcategoryPagers?.map { it.linesNetworks }?.all { map ->
                                map.isEmpty()
                            } ?: false

                        // With more than one subcategory, the chip bar is shown and the list gets
                        // 48 dp of bottom padding. Otherwise the padding is reset to 0 and the bar
                        // is hidden, because a recycled holder may carry either setup.
                        if ((item?.subcategories?.size as Int) > 1) {
                            recyclerViewPagerLines.updatePadding(bottom = dpToPx(48))
                            recyclerViewPagerLinesPhysicalModes.visible()
                        } else {
                            recyclerViewPagerLines.updatePadding(bottom = 0)
                            recyclerViewPagerLinesPhysicalModes.gone()
                        }

                        // Exactly one of the progress bar, list or error views is visible for each
                        // state.
                        when (item.state) {
                            PagerState.LOADING -> {
                                contentLoadingProgressBarPagerLines.visible()
                                recyclerViewPagerLines.gone()
                                textViewPagerLinesEmptyState.gone()
                                materialButtonPagerLinesReload.gone()
                            }

                            // ERROR clears both the displayed lines and the per-mode cache of the
                            // inner adapter, so every mode starts empty after a retry. The error
                            // text is replaced only when errorRes is non-zero; otherwise the view
                            // keeps its previous text.
                            PagerState.ERROR -> {
                                contentLoadingProgressBarPagerLines.gone()
                                val recyclerAdapter = recyclerViewPagerLines.adapter as LineNetworkAdapter
                                recyclerAdapter.items.clear()
                                recyclerAdapter.subcategories.clear()
                                recyclerAdapter.notifyDataSetChanged()
                                recyclerViewPagerLines.gone()
                                if (item.errorRes != 0) {
                                    textViewPagerLinesEmptyState.text =
                                        textViewPagerLinesEmptyState.context.getString(item.errorRes)
                                }
                                textViewPagerLinesEmptyState.visible()
                                // Whether the reload button appears follows the flag passed to the
                                // last updatePager call.
                                if (item.enableReloadOnError) {
                                    materialButtonPagerLinesReload.visible()
                                } else {
                                    materialButtonPagerLinesReload.gone()
                                }
                            }

                            PagerState.SHOW -> {
                                contentLoadingProgressBarPagerLines.gone()
                                recyclerViewPagerLines.visible()
                                textViewPagerLinesEmptyState.gone()
                                materialButtonPagerLinesReload.gone()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds holders by hand, finding each child view by id. If the inflated layout lacks a
     * required child, it throws NullPointerException naming the resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.landador_schedule_pager_favorite, parent, false)
                val progressBar = ViewBindings.findChildViewById<ContentLoadingProgressBar>(
                    view,
                    R.id.content_loading_progress_bar_pager_favorites
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.content_loading_progress_bar_pager_favorites)
                )
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(
                    view,
                    R.id.recycler_view_pager_favorites
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.recycler_view_pager_favorites)
                )
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                RootLayoutHolder(
                    LandadorSchedulePagerFavoriteBinding(view as ConstraintLayout, progressBar, recyclerView)
                )
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.landador_schedule_pager_lines, parent, false)
                val contentLoadingProgressBarPagerLines = ViewBindings.findChildViewById<ContentLoadingProgressBar>(
                    view,
                    R.id.content_loading_progress_bar_pager_lines
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.content_loading_progress_bar_pager_lines)
                )
                val materialButtonPagerLinesReload = ViewBindings.findChildViewById<MaterialButton>(
                    view,
                    R.id.material_button_pager_lines_reload
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.material_button_pager_lines_reload)
                )
                val recyclerViewPagerLines = ViewBindings.findChildViewById<RecyclerView>(
                    view,
                    R.id.recycler_view_pager_lines
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.recycler_view_pager_lines)
                )
                val recyclerViewPagerLinesPhysicalModes = ViewBindings.findChildViewById<RecyclerView>(
                    view,
                    R.id.recycler_view_pager_lines_physical_modes
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.recycler_view_pager_lines_physical_modes)
                )
                val textViewPagerLinesEmptyState = ViewBindings.findChildViewById<TextView>(
                    view,
                    R.id.text_view_pager_lines_empty_state
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.text_view_pager_lines_empty_state)
                )
                // The child views are passed in the order the binding's constructor takes them.
                NetworkViewHolder(
                    LandadorSchedulePagerLinesBinding(
                        view as ConstraintLayout,
                        contentLoadingProgressBarPagerLines,
                        materialButtonPagerLinesReload,
                        recyclerViewPagerLines,
                        recyclerViewPagerLinesPhysicalModes,
                        textViewPagerLinesEmptyState,
                    )
                )
            }

            else -> throw RuntimeException("Wrong viewType: $viewType")
        }
    }

    /**
     * Returns item of data set in specific position.
     */
    fun getItem(position: Int) = items[position]

    /**
     * Tries to match network id with lineIds and if it's found, passes it on as callback.
     */
    internal fun selectFavorite(
        networkId: String,
        lineId: String,
        callback: (FavoriteStationModel) -> Unit,
    ) {
        // Only the first page's model favorites are searched. A match needs the favorite's line.id
        // to equal networkId and its own id to equal lineId.
        if (items.first().favorites.isNotEmpty()) {
            items
                .first()
                .favorites
                .firstOrNull { it.line.id == networkId && it.id == lineId }
                ?.let {
                    // The callback runs before the row is refreshed, and only when a match was
                    // found.
                    callback.invoke(it)

                    // The match is looked up again in the FavoriteAdapter's own list to find the
                    // row to redraw, because that list is separate from the model's favorites. If
                    // it holds no such favorite, no row is refreshed.
                    val adapter = items.first().adapter as FavoriteAdapter
                    val favoriteId = it.id
                    val favoriteNetworkId = it.line.id
                    val favorites = adapter.favorites
                    val existing = favorites.firstOrNull { favorite ->
                        favorite.line.id == favoriteNetworkId && favorite.id == favoriteId
                    }
                    if (existing != null) {
                        val index = favorites.indexOfFirst { favorite ->
                            favorite.line.id == favoriteNetworkId && favorite.id == favoriteId
                        }
                        if (index > -1) {
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
        }
    }
}
