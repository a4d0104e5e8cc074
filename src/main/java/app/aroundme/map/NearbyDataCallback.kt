/*
 * Routes the results of the four nearby requests in NearbyViewModel through a single callback type
 * whose kindId selects the behaviour. Kinds 0 to 3 receive a request outcome: they drop stale
 * answers, clear that request's loading flag, recompute the shared loading state and fold the
 * outcome either into the failure reporter or into a new instance of kinds 4 to 7. Those kinds map
 * the domain list to models, publish a copy on LiveData and add it to the view model's sets.
 * Mapping: free-floating 0 to 6, POI 1 to 4, stop area 2 to 7, stop point 3 to 5.
 */
package app.aroundme.map

import app.domain2.FreeFloatingDomain
import app.domain2.PoiDomain
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.executor.TransitUtils
import app.list.model.FreeFloatingModel
import landador.io.Outcome

@Suppress("UNCHECKED_CAST")
class NearbyDataCallback(val viewModel: NearbyViewModel, val kindId: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kindId) {
            // Kinds 0 to 3 receive request outcomes; answers whose tag is not the latest one are ignored
            0 -> {
                val result = p1 as Outcome<*>
                val vm = viewModel
                // fetchNearby gives each request a fresh tag, so an answer to an older call no
                // longer matches and is dropped before any flag changes. For example, after call A
                // uses t1 and call B uses t2, A's late outcome carrying t1 is ignored.
                if (result.message == vm.freeFloatingRequestTag) {
                    vm.isFreeFloatingLoading = false
                    // Loading stays true while any of the other three requests is still pending.
                    // For example, if only the POI request is still running, the value stays true.
                    vm.loadingLiveData.value = vm.isPoiLoading || vm.isStopAreaLoading || vm.isStopPointLoading
                    // A failure goes to reportFailure, and a success passes its value to kind 6,
                    // which maps free-floating vehicles.
                    result.fold(vm::reportFailure, NearbyDataCallback(vm, 6))
                }
            }
            1 -> {
                val result = p1 as Outcome<*>
                val vm = viewModel
                if (result.message == vm.poiRequestTag) {
                    vm.isPoiLoading = false
                    vm.loadingLiveData.value = vm.isFreeFloatingLoading || vm.isStopAreaLoading || vm.isStopPointLoading
                    result.fold(vm::reportFailure, NearbyDataCallback(vm, 4))
                }
            }
            2 -> {
                val result = p1 as Outcome<*>
                val vm = viewModel
                if (result.message == vm.stopAreaRequestTag) {
                    vm.isStopAreaLoading = false
                    vm.loadingLiveData.value = vm.isFreeFloatingLoading || vm.isPoiLoading || vm.isStopPointLoading
                    result.fold(vm::reportFailure, NearbyDataCallback(vm, 7))
                }
            }
            3 -> {
                val result = p1 as Outcome<*>
                val vm = viewModel
                if (result.message == vm.stopPointRequestTag) {
                    vm.isStopPointLoading = false
                    vm.loadingLiveData.value = vm.isFreeFloatingLoading || vm.isPoiLoading || vm.isStopAreaLoading
                    result.fold(vm::reportFailure, NearbyDataCallback(vm, 5))
                }
            }
            // Kinds 4 to 7 map the fetched domains to models and publish them
            4 -> {
                val poiDomains = p1 as List<PoiDomain>
                val vm = viewModel
                val dest = poiDomains.map { TransitUtils.toTripDetail(it) }
                // Observers get a copy holding only this fetch's models, while the set keeps
                // insertion order, ignores equal duplicates and grows with each fetch.
                vm.poisLiveData.value = dest.toList()
                vm.pois.addAll(dest)
            }
            5 -> {
                val stopPointDomains = p1 as List<StopPointDomain>
                val vm = viewModel
                val dest = stopPointDomains.map { TransitUtils.toLineInfo(it) }
                vm.stopPointsLiveData.value = dest.toList()
                vm.stopPoints.addAll(dest)
            }
            6 -> {
                val freeFloatingDomains = p1 as List<FreeFloatingDomain>
                val vm = viewModel
                val transform = freeFloatingDomains.map { domain ->
                    FreeFloatingModel(
                        domain.id,
                        domain.publicId,
                        domain.coords,
                        domain.distance,
                        domain.providerName,
                        domain.type,
                        domain.battery,
                        domain.propulsion,
                        domain.deeplink
                    )
                }
                vm.freeFloatingsLiveData.value = transform.toList()
                vm.freeFloatings.addAll(transform)
            }
            else -> {
                val stopAreaDomains = p1 as List<StopAreaDomain>
                val vm = viewModel
                val dest = stopAreaDomains.map { TransitUtils.toStopAreaInfo(it) }
                vm.stopAreasLiveData.value = dest.toList()
                vm.stopAreas.addAll(dest)
            }
        }
        // Always returns Unit, since the result is only used for its side effects.
        return Unit
    }
}
