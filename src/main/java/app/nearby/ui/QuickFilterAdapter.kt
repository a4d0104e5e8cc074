/*
 * Builds a flat list of quick filter models from the session configuration and shows it as pages
 * of ten cells, each page a grid inflated with ten cell bindings. The list holds one ALL entry
 * first, then one entry per transport category, free-floating subcategory and POI subcategory,
 * each keyed by its type and its index within its own group. The handlers passed to each cell
 * first call selectFilter, which rewrites the selected flag on every entry and rebinds all pages,
 * then forward the chosen model to the matching constructor callback. The items list is the state
 * shared by binding and selection.
 */
package app.nearby.ui

import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.model2.QuickFilterModel
import app.poi.FilterMode
import app.poi.filterFreeFloating
import app.poi.filterPoi
import app.util2.inflateView
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession
import bindings.MapQuickFilterBinding
import bindings.PeriodLayoutBinding
import com.valratix.mobi.R
import kotlin.math.min
import views.ViewUtils

/**
 * Shows the quick filters ten per page. A click marks the filter selected, then forwards it to the
 * ALL (repository), transport, free-floating or POI dispatcher.
 */
class QuickFilterAdapter(
    val repository: (Any?) -> Any?,
    val transportCallback: (Any?, Any?) -> Any?,
    val freeFloatingCallback: (Any?, Any?) -> Any?,
    val poiCallback: (Any?, Any?) -> Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Marks as selected each entry whose type and configIndex both equal the given model's and
     * clears all others; init never repeats a pair, so at most one entry stays selected. Both
     * fields are needed because configIndex restarts at 0 in each group, so TRANSPORT 0 and POI 0
     * differ only by type. A model that matches nothing leaves every entry unselected.
     */
    fun selectFilter(selectedQuickFilter: QuickFilterModel) {
        for (item in items) {
            item.isSelected = item.type == selectedQuickFilter.type && item.configIndex == selectedQuickFilter.configIndex
        }
        // The old selection may sit on another page, so every page is rebound rather than just the
        // clicked one.
        notifyDataSetChanged()
    }

    /**
     * Order is fixed by init: ALL at position 0, then transport, free-floating and POI entries;
     * pages slice the list in this order.
     */
    val items = ArrayList<QuickFilterModel>()
    val settings: AroundMeConfiguration = AroundMeSession.getInstance().config

    /**
     * Items are built only here, once, so categories added to the configuration later produce no
     * new cells.
     */
    init {
        // ALL starts selected, so before any click exactly one entry is selected.
        items.add(QuickFilterModel(FilterMode.ALL, 0, true))
        // Only the index is kept: configIndex is the position within transportCategories.
        settings.transportCategories.forEachIndexed { index, _ ->
            items.add(QuickFilterModel(FilterMode.TRANSPORT, index, false))
        }
        // The index counts within the list returned by filterFreeFloating, not within
        // poiCategories as a whole.
        settings.poiCategories.filterFreeFloating().forEachIndexed { index, _ ->
            items.add(QuickFilterModel(FilterMode.FREE_FLOATING, index, false))
        }
        // Likewise counted within the filterPoi result, so it restarts at 0 after the
        // free-floating entries.
        settings.poiCategories.filterPoi().forEachIndexed { index, _ ->
            items.add(QuickFilterModel(FilterMode.POI, index, false))
        }
    }

    // Each page shows up to ten quick filters.
    override fun getItemCount(): Int {
        // Rounds up: 23 items give 2.3, so 3 pages; 20 items give exactly 2. The ALL entry keeps
        // items non-empty, so there is at least one page.
        return Math.ceil((items.size / 10.0f).toDouble()).toFloat().toInt()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Every page comes from onCreateViewHolder, which only builds QuickFilterViewHolder, so
        // this cast holds.
        val holder = viewHolder as QuickFilterViewHolder
        val index = position * 10
        // Clamped so the last page stops at the final entry: with 23 items, page 2 gives index 20
        // and min(29, 22) = 22.
        val index2 = min(index + 9, items.lastIndex)
        // The inclusive slice holds 1 to 10 models; it is never empty because position <
        // getItemCount keeps index <= lastIndex, so projection[0] below always exists.
        val projection = items.slice(index..index2)
        // The selection is updated before the ALL callback is told.
        val callback = { filter: Any? ->
            selectFilter(filter as QuickFilterModel)
            repository(filter)
        }
        // Kind 0 routes to transportCallback, 1 to freeFloatingCallback, and 2 falls into
        // FilterClickHandler's else branch for poiCallback; new handlers are made on each bind.
        val transportClickHandler = FilterClickHandler(this, 0)
        val freeFloatingClickHandler = FilterClickHandler(this, 1)
        val poiClickHandler = FilterClickHandler(this, 2)

        // filter1
        (holder.binding.filterBinding1).rootLayout.tag = 0
        // Only the first cell gets onAllClick, which is enough because ALL is item 0 and so always
        // lands in cell 0 of page 0. The tag set just before is the cell position
        // FilterClickListener reads back with layout.tag as Int.
        QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding1, projection[0], onAllClick = callback, onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)

        // Unused cells are hidden on every page.
        // filter2
        (holder.binding.filterBinding2).rootLayout.tag = 1
        // Cell k is bound only when the page has more than k models; on the last page of 23 items,
        // with 3 models, cells 4 to 10 take the else branch.
        if (projection.size > 1) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding2, projection[1], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding2).rootLayout)
        }

        // filter3
        (holder.binding.filterBinding3).rootLayout.tag = 2
        if (projection.size > 2) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding3, projection[2], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding3).rootLayout)
        }

        // filter4
        (holder.binding.filterBinding4).rootLayout.tag = 3
        if (projection.size > 3) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding4, projection[3], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding4).rootLayout)
        }

        // filter5
        (holder.binding.filterBinding5).rootLayout.tag = 4
        if (projection.size > 4) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding5, projection[4], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding5).rootLayout)
        }

        // filter6
        (holder.binding.filterBinding6).rootLayout.tag = 5
        if (projection.size > 5) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding6, projection[5], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding6).rootLayout)
        }

        // filter7
        (holder.binding.filterBinding7).rootLayout.tag = 6
        if (projection.size > 6) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding7, projection[6], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding7).rootLayout)
        }

        // filter8
        (holder.binding.filterBinding8).rootLayout.tag = 7
        if (projection.size > 7) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding8, projection[7], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding8).rootLayout)
        }

        // filter9
        (holder.binding.filterBinding9).rootLayout.tag = 8
        if (projection.size > 8) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding9, projection[8], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding9).rootLayout)
        }

        // filter10
        (holder.binding.filterBinding10).rootLayout.tag = 9
        if (projection.size > 9) {
            QuickFilterViewHolder.bindQuickFilter(holder, holder.binding.filterBinding10, projection[9], onTransportClick = transportClickHandler, onFreeFloatingClick = freeFloatingClickHandler, onPoiClick = poiClickHandler)
        } else {
            ViewUtils.hide((holder.binding.filterBinding10).rootLayout)
        }
    }

    /**
     * One page layout serves every position, so viewType is not consulted. Each of the ten cells
     * is looked up by id under the inflated root and bound; a missing id throws
     * NullPointerException naming the resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateView(parent, R.layout.landador_nearby_pager_map_quick_filter, parent, false)

        val id1 = R.id.view_map_quick_filter_1
        val filterView1 = ViewBindings.findChildViewById<View>(view, id1)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id1)))
        val filterBinding1 = MapQuickFilterBinding.bind(filterView1)

        val id10 = R.id.view_map_quick_filter_10
        val filterView10 = ViewBindings.findChildViewById<View>(view, id10)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id10)))
        val filterBinding10 = MapQuickFilterBinding.bind(filterView10)

        val id2 = R.id.view_map_quick_filter_2
        val filterView2 = ViewBindings.findChildViewById<View>(view, id2)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id2)))
        val filterBinding2 = MapQuickFilterBinding.bind(filterView2)

        val id3 = R.id.view_map_quick_filter_3
        val filterView3 = ViewBindings.findChildViewById<View>(view, id3)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id3)))
        val filterBinding3 = MapQuickFilterBinding.bind(filterView3)

        val id4 = R.id.view_map_quick_filter_4
        val filterView4 = ViewBindings.findChildViewById<View>(view, id4)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id4)))
        val filterBinding4 = MapQuickFilterBinding.bind(filterView4)

        val id5 = R.id.view_map_quick_filter_5
        val filterView5 = ViewBindings.findChildViewById<View>(view, id5)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id5)))
        val filterBinding5 = MapQuickFilterBinding.bind(filterView5)

        val id6 = R.id.view_map_quick_filter_6
        val filterView6 = ViewBindings.findChildViewById<View>(view, id6)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id6)))
        val filterBinding6 = MapQuickFilterBinding.bind(filterView6)

        val id7 = R.id.view_map_quick_filter_7
        val filterView7 = ViewBindings.findChildViewById<View>(view, id7)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id7)))
        val filterBinding7 = MapQuickFilterBinding.bind(filterView7)

        val id8 = R.id.view_map_quick_filter_8
        val filterView8 = ViewBindings.findChildViewById<View>(view, id8)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id8)))
        val filterBinding8 = MapQuickFilterBinding.bind(filterView8)

        val id9 = R.id.view_map_quick_filter_9
        val filterView9 = ViewBindings.findChildViewById<View>(view, id9)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id9)))
        // The cell bindings go in the order 1, 10, 2 to 9, with cell 9 bound inline, and must
        // follow PeriodLayoutBinding's parameter order; the root cast throws unless the layout's
        // root is a GridLayout.
        return QuickFilterViewHolder(PeriodLayoutBinding(view as GridLayout, filterBinding1, filterBinding10, filterBinding2, filterBinding3, filterBinding4, filterBinding5, filterBinding6, filterBinding7, filterBinding8, MapQuickFilterBinding.bind(filterView9)))
    }
}
