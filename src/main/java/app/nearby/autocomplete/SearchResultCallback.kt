/*
 * Receives the outcome of an autocompletion lookup and turns it into grouped suggestions on
 * AutoCompletionViewModel.results. A response is dropped unless its message matches the view
 * model's currentSearch. Failures go to reportFailure. Successful domain items are sorted into
 * address, point of interest and station groups, keyed by section number. The query text the
 * callback was built with decides whether its items count as history.
 */
package app.nearby.autocomplete

import aroundme.config.AroundMeSession
import app.domain2.AutoCompletionDomain
import app.executor.TransitUtils
import app.list.model.AddressAutoCompletionModel
import app.list.model.AddressModel
import app.list.model.PoiAutoCompletionModel
import app.list.model.StationAutoCompletionModel
import landador.io.Outcome
import com.google.android.gms.maps.model.LatLng

class SearchResultCallback (private val viewModel: AutoCompletionViewModel, private val query: String) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val response = result as Outcome<List<AutoCompletionDomain>>
        // Each search() call stores a new value in currentSearch, so a response tagged with an
        // earlier value is ignored once a newer search has started.
        if (response.message == viewModel.currentSearch) {
            // A success whose list is null is handled as an empty list.
            response.fold(viewModel::reportFailure) { onSuccess(it.orEmpty()) }
        }
    }

    private fun onSuccess(value: List<AutoCompletionDomain>) {
        // An empty list skips grouping and yields an empty map, but results is still set.
        val result = value.takeIf(List<AutoCompletionDomain>::isNotEmpty)
            ?.let { fetchResult ->
                val address = mutableListOf<AddressAutoCompletionModel>()
                val poi = mutableListOf<PoiAutoCompletionModel>()
                val stops = mutableListOf<StationAutoCompletionModel>()
                fetchResult.forEach {
                    // Branches are tried in the order address, poi, stopArea, stopPoint. An item
                    // with several of these set goes only into the first matching group, and an
                    // item with none is dropped.
                    when {
                        it.address != null -> address.add(AddressAutoCompletionModel(
                            address = AddressModel(
                                houseNumber = it.address.houseNumber,
                                coords = it.address.coords as LatLng,
                                name = it.address.name,
                                city = it.address.city,
                                label = it.address.label,
                                postalCode = it.address.postalCode,
                                id = it.address.id
                            ),
                            isHistoryItem = query.isEmpty()
                        ))
                        it.poi != null -> {
                            // A POI is kept only when its typeId appears among the types of any
                            // subcategory of the session's configured POI categories.
                            val poiTypes = AroundMeSession.getInstance().config.poiCategories.flatMap { it.subcategories }.flatMap { it.types.orEmpty() }
                            if (poiTypes.contains(it.poi.typeId)) {
                                poi.add(PoiAutoCompletionModel(
                                    poi = TransitUtils.toTripDetail(it.poi),
                                    isHistoryItem = query.isEmpty()
                                ))
                            }
                        }
                        it.stopArea != null -> stops.add(StationAutoCompletionModel(
                            stopArea = TransitUtils.toStopAreaInfo(it.stopArea),
                            stopPoint = null,
                            isHistoryItem = query.isEmpty()
                        ))
                        it.stopPoint != null -> {
                            // The station entry reuses the stopArea held by the converted stop
                            // point.
                            val stopPoint = TransitUtils.toLineInfo(it.stopPoint)
                            stops.add(StationAutoCompletionModel(
                                stopArea = stopPoint.stopArea,
                                stopPoint = stopPoint,
                                isHistoryItem = query.isEmpty()
                            ))
                        }
                    }
                }
                // Section keys: 3 stations, 2 points of interest, 1 addresses
                val suggestions = mutableMapOf<Int, List<Any>>()
                // A key is present only for a non-empty group: 2 stops and 1 address give
                // {3=stops, 1=address}, with no key 2.
                if (stops.isNotEmpty()) suggestions[3] = stops
                if (poi.isNotEmpty()) suggestions[2] = poi
                if (address.isNotEmpty()) suggestions[1] = address
                suggestions
            } ?: mapOf()
        // The first element is true when the query was empty. This is the same flag given to every
        // item as isHistoryItem.
        viewModel.results.setValue(Pair(query.isEmpty(), result))
    }
}
