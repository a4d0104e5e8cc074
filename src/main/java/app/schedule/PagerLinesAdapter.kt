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
import app.aroundme.LineItem
import app.dispatch.ScrollChangeListener
import app.dispatch.StopLineSelectionFunction
import app.util.addItemDecorationIfNone
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations
import app.extensions.setIndeterminateTint
import fonts.FontFamily
import fonts.FontWeight
import app.mapping.toSegmentModels
import app.transit.FavoriteStationModel
import app.transit.SubcategoryModel
import app.transit.SubcategoryPagerModel
import app.view.binding.ConstraintBinding
import app.view.extensions.applyVisibilityAction
import app.view.extensions.gone
import app.view.extensions.setBackgroundTint
import app.view.extensions.setRippleColor
import app.view.extensions.visible
import app.view.holder.AddressItemBinding
import app.visibility.VisibilityAction
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

/**
 * PagerAdapter class for Lines pager.
 */
@SuppressLint("NotifyDataSetChanged")
internal class PagerLinesAdapter(
    lines: ArrayList<LineItem>,
    hasLoading: Boolean,
    private val onFavoriteClick: (Any?, Any?) -> Any?,
    private val onLineClick: (Any?) -> Any?,
    private val onCategoryClick: (Any?) -> Any?,
    onLongPressFavoriteClick: (Any?) -> Any?,
    private val isLoading: StopLineSelectionFunction,
    private val onRetryClick: (Any?, Any?) -> Any?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One model per pager page; the index in this list is the pager position.
     */
    private val items: ArrayList<PagerAdapterModel> = ArrayList()

    init {
        // The favorites page comes first and starts in loading state.
        if (hasLoading) {
            items.add(
                PagerAdapterModel(
                    adapter = FavoriteAdapter(onLongPressFavoriteClick),
                    state = PagerState.LOADING,
                    viewType = 0,
                )
            )
        }

        // Line pages come after the favorites page when there is one, so their pager position is
        // shifted by one.
        lines.forEachIndexed { index, item ->
            val position = if (hasLoading) index + 1 else index
            // The favorite click reports the pager position captured here, not the index in
            // `lines`.
            val adapter = LineNetworkAdapter(
                { onLineClick.invoke(it) },
                { onFavoriteClick.invoke(it, position) },
            )
            // Subcategory models are built from the index in `lines`, which differs from the pager
            // position when the favorites page exists.
            val subcategories = toSegmentModels(index, item.subcategoryItems)

            items.add(
                PagerAdapterModel(
                    adapter = adapter,
                    parentCategoryNameRes = item.categoryNameRes,
                    viewType = 1,
                    subcategories = subcategories,
                )
            )
        }
    }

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
            // An empty argument keeps the page's current pagers and subcategories.
            items[position].subcategoryPagers.toList()
        } else {
            subcategoryPagers
        }
        val localSubcategories = if (subcategories.isEmpty()) {
            items[position].subcategories
        } else {
            subcategories
        }

        with(items[position]) {
            this.state = state
            this.errorRes = errorRes
            this.enableReloadOnError = enableReloadOnError

            // The list is refilled in place because the model holds it as a read-only reference to
            // a mutable list.
            this.subcategoryPagers.clear()
            this.subcategoryPagers.addAll(localSubcategory)
            when (state) {
                PagerState.SHOW -> {
                    // SHOW is only valid for a line page; on the favorites page this cast throws
                    // ClassCastException.
                    val networkAdapter = this.adapter as LineNetworkAdapter
                    // Inside this block `items` is the line adapter's own list and shadows this
                    // class's list of pages; clearing it changes only the rows of this page.
                    val items = networkAdapter.items
                    val linesNetworks = networkAdapter.subcategories
                    // With zero or one subcategory, first() below requires at least one; an empty
                    // list, after falling back to the model's own, throws NoSuchElementException.
                    if (localSubcategories.size <= 1) {
                        items.clear()
                        val subcategoryId = localSubcategories.first().physicalModeId
                        val newData =
                            localSubcategory.firstOrNull { it.physicalModeId == subcategoryId }
                        // When no pager matches the subcategory both sides are null, so the page
                        // counts as the last one. With currentPage 3 and lastPage 3 it is also
                        // true.
                        val isLastPage = newData?.currentPage == newData?.lastPage

                        val linesItems = LineNetworkAdapter.buildItems(
                            newData?.linesNetworks,
                            subcategoryId,
                            isLastPage,
                            firstPageOnly,
                        )
                        // The built rows are cached by subcategory id, so switching subcategories
                        // can reuse them.
                        linesNetworks[subcategoryId] = linesItems
                        networkAdapter.networkId = subcategoryId
                        items.addAll(linesItems)
                        networkAdapter.notifyDataSetChanged()
                    } else {
                        // Keeps the subcategory the user is viewing; only when none has been
                        // chosen yet does it fall back to the first one.
                        var currentNetworkId = networkAdapter.networkId
                        if (currentNetworkId.isEmpty()) {
                            currentNetworkId = localSubcategories.first().physicalModeId
                        }

                        localSubcategories.forEach { subcategoryModel ->
                            val newData = localSubcategory.firstOrNull {
                                it.physicalModeId == subcategoryModel.physicalModeId
                            }
                            // Subcategories without lines are dropped from the cache, so if the
                            // current one is dropped, the list below ends up empty instead of
                            // keeping old rows.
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
                        // The selected id is written back even when it came from the fallback
                        // above.
                        networkAdapter.networkId = currentNetworkId
                        val network = linesNetworks[currentNetworkId]
                        items.addAll(network.orEmpty())
                        networkAdapter.notifyDataSetChanged()
                    }

                    // Only the first page re-binds the whole pager page so its loading, error and
                    // empty views switch; later pages refresh only the inner list above. With the
                    // default of -1 the page is never re-bound here.
                    if (pageNumber == 0) {
                        notifyItemChanged(position)
                    }
                }

                else -> notifyItemChanged(position)
            }
        }
    }

    /**
     * Page count is fixed at construction; updatePager changes page contents, never the number of
     * pages.
     */
    override fun getItemCount() = items.size

    /**
     * 0 is the favorites page and 1 a lines page; onCreateViewHolder rejects any other type.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).apply {
            val item = items[position]

            when (this) {
                is RootLayoutHolder -> {
                    // A RootLayoutHolder is only created for view type 0, whose model holds a
                    // FavoriteAdapter.
                    val adapter = item.adapter as FavoriteAdapter
                    val state = item.state
                    with(binding) {
                        progressBar.setIndeterminateTint(taggedHolder.secondaryColor.color)
                        recyclerView.adapter = adapter
                        recyclerView.applyEdgeEffect(taggedHolder.primaryColor.color)
                        // Re-binding must not stack another spacing decoration on the same
                        // recycler.
                        recyclerView.addItemDecorationIfNone(SpacingItemDecoration(1))
                        recyclerView.disableItemAnimatorChangeAnimations()
                        recyclerView.setOnScrollChangeListener(ScrollChangeListener(1))

                        // ERROR leaves the favorites page's visibility as it was.
                        when (state) {
                            PagerState.LOADING -> {
                                progressBar.visible()
                                recyclerView.gone()
                            }

                            PagerState.SHOW -> {
                                progressBar.gone()
                                recyclerView.visible()
                            }

                            else -> { /* do nothing */
                            }
                        }
                    }
                }

                is NetworkViewHolder -> {
                    val onSubcategoryClick = { position: Int ->
                        onCategoryClick.invoke(position)
                    }

                    val loadNextPage = { pagerPosition: Int ->
                        onCategoryClick.invoke(pagerPosition)
                    }

                    val isPageLoading = { pagerPosition: Int ->
                        isLoading.invoke(pagerPosition)
                    }

                    val onReload = { view: View, viewHolder: BaseViewHolder ->
                        onRetryClick.invoke(view, viewHolder)
                    }

                    val currentSubcategories = item?.subcategories
                    with(binding) {
                        // The subcategory bar is filled only when there is more than one
                        // subcategory; below it is hidden otherwise.
                        if (currentSubcategories != null && currentSubcategories.size > 1) {
                            physicalModesRecycler.setBackgroundColor(taggedHolder.secondaryColor.color)
                            physicalModesRecycler.applyEdgeEffect(taggedHolder.secondaryColor.second)
                            physicalModesRecycler.layoutManager = LinearLayoutManager(
                                physicalModesRecycler.context,
                                RecyclerView.HORIZONTAL,
                                false
                            )
                            physicalModesRecycler.addItemDecorationIfNone(SpacingItemDecoration(0))
                            physicalModesRecycler.adapter = SubcategoryAdapter(
                                item.parentCategoryNameRes,
                                currentSubcategories,
                                onSubcategoryClick,
                            )
                        }
                        linesRecycler.applyEdgeEffect(taggedHolder.primaryColor.color)
                        linesRecycler.adapter = item?.adapter
                        (linesRecycler.layoutManager as GridLayoutManager).spanSizeLookup =
                            PagerSpanSizeLookup(linesRecycler)
                        // A recycled view keeps its decorations, so a count of zero marks its
                        // first bind; the decoration and pagination listener are added once
                        // instead of piling up on every bind.
                        if (linesRecycler.itemDecorationCount == 0) {
                            linesRecycler.addItemDecoration(SpacingItemDecoration(1))

                            val activityHolder = this@apply

                            linesRecycler.addOnScrollListener(
                                PaginationScrollListener(
                                    isPageLoading,
                                    activityHolder,
                                    loadNextPage,
                                )
                            )
                        }
                        linesRecycler.setOnScrollChangeListener(ScrollChangeListener(2))
                        loadingBar.setIndeterminateTint(taggedHolder.secondaryColor.color)
                        with(emptyStateText) {
                            typeface = scheduleConfig.loadTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.SEMI_BOLD
                            )
                        }
                        with(reloadButton) {
                            this.setRippleColor(taggedHolder.primaryColor.second)
                            this.setBackgroundTint(taggedHolder.primaryColor.color)
                            this.typeface = scheduleConfig.loadTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.SEMI_BOLD
                            )
                            setTextColor(taggedHolder.primaryColor.second)
                            setOnClickListener {
                                // The retry callback receives both the button and this holder, so
                                // it can tell which page to reload.
                                onReload(this, this@apply)
                            }
                        }

                        val allDataEmpty =
                            item?.subcategoryPagers?.map { it.linesNetworks }?.all { map ->
                                map.isEmpty()
                            } ?: false

                        // The bottom visibility action of the lines list follows whether the
                        // subcategory bar is shown.
                        if ((item?.subcategories?.size as Int) > 1) {
                            linesRecycler.applyVisibilityAction(bottom = VisibilityAction(48))
                            physicalModesRecycler.visible()
                        } else {
                            linesRecycler.applyVisibilityAction(bottom = VisibilityAction(0))
                            physicalModesRecycler.gone()
                        }

                        when (item.state) {
                            PagerState.LOADING -> {
                                loadingBar.visible()
                                linesRecycler.gone()
                                emptyStateText.gone()
                                reloadButton.gone()
                            }

                            PagerState.ERROR -> {
                                loadingBar.gone()
                                // On error the cached lists per subcategory are dropped along with
                                // the rows, so a later SHOW rebuilds from the pagers rather than
                                // showing stale lines.
                                val recyclerAdapter = linesRecycler.adapter as LineNetworkAdapter
                                recyclerAdapter.items.clear()
                                recyclerAdapter.subcategories.clear()
                                recyclerAdapter.notifyDataSetChanged()
                                linesRecycler.gone()
                                // An error text of 0 leaves whatever text the view already holds.
                                if (item.errorRes != 0) {
                                    emptyStateText.text =
                                        emptyStateText.context.getString(item.errorRes)
                                }
                                emptyStateText.visible()
                                if (item.enableReloadOnError) {
                                    reloadButton.visible()
                                } else {
                                    reloadButton.gone()
                                }
                            }

                            PagerState.SHOW -> {
                                loadingBar.gone()
                                linesRecycler.visible()
                                emptyStateText.gone()
                                reloadButton.gone()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Views are looked up by ID rather than through generated bindings; a missing ID throws
     * NullPointerException naming the resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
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
                // The inflated root must be a ConstraintLayout, or this cast throws.
                RootLayoutHolder(
                    ConstraintBinding(view as ConstraintLayout, progressBar, recyclerView)
                )
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.landador_schedule_pager_lines, parent, false)
                val loadingBar = ViewBindings.findChildViewById<ContentLoadingProgressBar>(
                    view,
                    R.id.content_loading_progress_bar_pager_lines
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.content_loading_progress_bar_pager_lines)
                )
                val reloadButton = ViewBindings.findChildViewById<MaterialButton>(
                    view,
                    R.id.material_button_pager_lines_reload
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.material_button_pager_lines_reload)
                )
                val linesRecycler = ViewBindings.findChildViewById<RecyclerView>(
                    view,
                    R.id.recycler_view_pager_lines
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.recycler_view_pager_lines)
                )
                val physicalModesRecycler = ViewBindings.findChildViewById<RecyclerView>(
                    view,
                    R.id.recycler_view_pager_lines_physical_modes
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.recycler_view_pager_lines_physical_modes)
                )
                val emptyStateText = ViewBindings.findChildViewById<TextView>(
                    view,
                    R.id.text_view_pager_lines_empty_state
                ) ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.text_view_pager_lines_empty_state)
                )
                NetworkViewHolder(
                    AddressItemBinding(
                        view as ConstraintLayout,
                        loadingBar,
                        reloadButton,
                        linesRecycler,
                        physicalModesRecycler,
                        emptyStateText,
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
        // Assumes page 0 is the favorites page, which exists only when the adapter was built with
        // hasLoading; otherwise the cast below throws.
        if (items.first().favorites.isNotEmpty()) {
            items
                .first()
                .favorites
                .firstOrNull { it.line.first == networkId && it.id == lineId }
                ?.let {
                    // The callback runs before the row refresh, with the entry from the model's
                    // favorites.
                    callback.invoke(it)

                    val adapter = items.first().adapter as FavoriteAdapter
                    val favoriteId = it.id
                    val favoriteNetworkId = it.line.first
                    val favorites = adapter.items
                    // The row is looked up in the favorite adapter's own list, matching both
                    // network id and id; if it is not there, nothing is notified.
                    val existing = favorites.firstOrNull { favorite ->
                        favorite.line.first == favoriteNetworkId && favorite.id == favoriteId
                    }
                    if (existing != null) {
                        val index = favorites.indexOfFirst { favorite ->
                            favorite.line.first == favoriteNetworkId && favorite.id == favoriteId
                        }
                        if (index > -1) {
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
        }
    }
}
