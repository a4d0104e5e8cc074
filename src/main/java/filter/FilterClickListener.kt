/*
 * Handles clicks for the three buttons of the filter screen, choosing its behaviour by an integer
 * code: 0 resets, 1 applies, and any other value goes back. Each path first reports a tap to the
 * fragment's analytics handler. Reset and apply read and write the fragment's shared state, namely
 * its adapter items, the allSelected flag and the select/deselect button. Apply hands the grouped
 * selection to the view model's save use case. The save result then returns through
 * FilterViewModelObserver with kind 1 into saveStatus, which the fragment observes.
 */
package filter

import android.view.View
import aroundme.config.AnalyticsScreen
import aroundme.config.FilterAction
import app.bookmark3.CategoriesParams
import app.domain2.PreferencePoiCategoryDomain
import app.list.model.FilterHeaderModel
import app.list.model.FilterItemModel
import app.mapper.toCategoryModel
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType

class FilterClickListener(
    private val fragment: FilterFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Reset
            0 -> {
                fragment.analyticsHandler?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.TAP, FilterAction.RESET, ElementType.BUTTON)
                // Setting the flag to false matches the "deselect" label set below, so the next
                // tap on the select/deselect button clears every item.
                fragment.allSelected = false
                fragment.filterAdapter.items.also {
                    // The list is cleared first, so afterwards it holds only the entries built
                    // from the adapter's extra list, with none of the edited rows left over.
                    it.clear()
                    it.addAll(FilterAdapter.copyFilterItems(fragment.filterAdapter.extra))
                }.also {
                    // The whole data set is refreshed because any row may have changed.
                    fragment.filterAdapter.notifyDataSetChanged()
                }.also {
                    // This runs only after the list has been refilled and refreshed, so the
                    // checked state is computed from the restored items.
                    fragment.filterAdapter.updateAnyCheckedState()
                }
                fragment.binding.materialButtonMoreSelectDeselect.setText(fragment.getString(R.string.deselect))
            }

            // Apply
            1 -> {
                fragment.analyticsHandler?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.TAP, FilterAction.APPLY, ElementType.BUTTON)
                val viewModel = fragment.filterViewModel
                val filterItems = fragment.filterAdapter.items
                val categories = ArrayList<PreferencePoiCategoryDomain>()
                // Each entry pairs a header's position in the full list with the header itself.
                // For example, [H0, a, b, H1, c] gives [(0, H0), (3, H1)].
                val titles = filterItems.withIndex()
                    .filter { indexedItem -> indexedItem.value is FilterHeaderModel }
                    .map { indexedItem -> Pair(indexedItem.index, indexedItem.value) }
                // Each header owns the items up to the next header, or up to the end of the list
                titles.forEachIndexed { index, indexTitle ->
                    val titleIndex = indexTitle.first + 1
                    // In that example, H0 takes subList(1, 3) = [a, b] and the last header H1
                    // takes subList(4, 5) = [c]. Two headers in a row give an empty group.
                    val items = if (index < titles.lastIndex) {
                        filterItems.subList(titleIndex, titles[index + 1].first)
                    } else {
                        filterItems.subList(titleIndex, filterItems.lastIndex + 1)
                    } as List<FilterItemModel>
                    // Every header yields a category, even one with no items. Transport-category
                    // items are left out of the saved subcategories, although they stay in the
                    // list.
                    categories.add(
                        PreferencePoiCategoryDomain(
                            categoryNameResName = (indexTitle.second as FilterHeaderModel).titleResName,
                            poiSubcategories = items
                                .filter { item -> !item.isTransportCategory }
                                .mapTo(ArrayList()) { c -> c.toCategoryModel() },
                        ),
                    )
                }
                // Observer kind 1 routes the save result into saveStatus, from which the fragment
                // forwards it to the opener and closes.
                viewModel.savePoiPreferencesUseCase.callWithCallback("", FilterViewModelObserver(viewModel, 1), CategoriesParams(categories))
            }

            else -> {
                fragment.analyticsHandler?.handle(AnalyticsScreen.FILTERS, AnalyticsAction.TAP, FilterAction.BACK, ElementType.BUTTON)
                // This calls the fragment's function, which runs the opener's back callback and
                // then clears the stack.
                fragment.onBackPressed()
            }
        }
    }
}
