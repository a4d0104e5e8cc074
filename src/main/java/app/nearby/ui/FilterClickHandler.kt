package app.nearby.ui

import aroundme.config.AroundMePoiSubcategory
import aroundme.config.AroundMeTransportCategory
import app.model2.QuickFilterModel

/**
 * kind picks the callback: 0 is transport with its category, 1 is free-floating and anything
 * else is POI, both with their subcategory. A wrong item type throws on the cast.
 */
internal class FilterClickHandler(val adapter: QuickFilterAdapter, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(item: Any?, quickFilter: Any?) {
        when (kind) {
            0 -> {
                val transportMode = (item as AroundMeTransportCategory)
                val selectedQuickFilter = (quickFilter as QuickFilterModel)
                // Selection changes before the callback runs, so the callback sees the updated
                // items.
                adapter.selectFilter(selectedQuickFilter)
                adapter.transportCallback.invoke(selectedQuickFilter, transportMode)
            }
            1 -> {
                val freeFloating = (item as AroundMePoiSubcategory)
                val selectedQuickFilter = (quickFilter as QuickFilterModel)
                adapter.selectFilter(selectedQuickFilter)
                adapter.freeFloatingCallback.invoke(selectedQuickFilter, freeFloating)
            }
            else -> {
                val poi = (item as AroundMePoiSubcategory)
                val selectedQuickFilter = (quickFilter as QuickFilterModel)
                adapter.selectFilter(selectedQuickFilter)
                adapter.poiCallback.invoke(selectedQuickFilter, poi)
            }
        }
    }
}
