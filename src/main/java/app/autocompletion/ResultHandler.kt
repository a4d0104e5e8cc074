package app.autocompletion

import app.aroundme.map.NearbyViewModel
import app.domain2.PreferencePoiCategoryDomain
import app.list.model.PoiFilterModel
import aroundme.config.FilterGroup
import landador.io.Outcome

/**
 * Hands a use case's outcome on to the screen that asked for it; kind picks the screen and step.
 * Kind 13: the map's stored POI preferences (NearbyViewModel.loadPoiPreferences): the selected
 * subcategories are remembered and their POI types become the POI filters, then [next] runs.
 */
@Suppress("UNCHECKED_CAST")
class ResultHandler(val kind: Int, val owner: Any, val next: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            13 -> {
                val vm = owner as NearbyViewModel
                (p1 as Outcome<List<PreferencePoiCategoryDomain>>).fold(vm::reportFailure) { categories ->
                    val selected = categories.orEmpty().flatMap { it.poiSubcategories.filterNotNull() }.filter { it.selected }
                    vm.selectedPoiIds.clear()
                    vm.selectedPoiIds.addAll(selected.map { it.nameResName })
                    vm.selectedPoiList.clear()
                    // Only POI types filter the places nearby; free-floating vehicles have their own request.
                    vm.selectedPoiList.addAll(selected.filter { it.group != FilterGroup.QUICK_FILTER_FREE_FLOATING }
                        .flatMap { it.types.filterNotNull() }.map { PoiFilterModel(it.id) }.distinct())
                    (next as () -> Unit)()
                }
            }
        }
        return Unit
    }
}
