/*
 * Implements Supplier by returning one service from a ServiceRegistry, picked by the index fixed
 * at construction. The service is read from registry.state on each call. The result is typed Any,
 * so callers must cast it to the service they expect for that index.
 */
package expert

import functions.Supplier

/**
 * Maps a fixed index to one service of registry.state. The mapping is positional, so reordering
 * or renumbering the branches changes what every existing index returns.
 */
class LazyProviderAccessor(val registry: ServiceRegistry, val index: Int) : Supplier {
    /**
     * Indices 0 to 28 each select a named service. Every other value, including negative numbers
     * and 29 or above, falls through to vehiclePositionsService, so an out-of-range index still
     * returns a service rather than failing.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> registry.state.journeysService.value
            1 -> registry.state.linePhysicalModesService.value
            2 -> registry.state.lineEffectsService.value
            3 -> registry.state.lineReportsService.value
            4 -> registry.state.linesService.value
            5 -> registry.state.networksService.value
            6 -> registry.state.physicalModesService.value
            7 -> registry.state.poiTypesService.value
            8 -> registry.state.poiVerticesService.value
            9 -> registry.state.priceService.value
            10 -> registry.state.lineReliabilitiesService.value
            11 -> registry.state.placeUriService.value
            12 -> registry.state.placesService.value
            13 -> registry.state.placesNearBy.value
            14 -> registry.state.lineMarginMinutesService.value
            15 -> registry.state.placesNearbyService2.value
            16 -> registry.state.poisService.value
            17 -> registry.state.placeMarginMinutesService.value
            18 -> registry.state.routeSchedulesService.value
            19 -> registry.state.routeService.value
            20 -> registry.state.stopAreasService.value
            21 -> registry.state.stopPointEffectsService.value
            22 -> registry.state.routeScheduleLineService.value
            23 -> registry.state.stopPointNodeService.value
            24 -> registry.state.terminusSchedulesService.value
            25 -> registry.state.stopSchedulesService.value
            26 -> registry.state.stopPointReliabilitiesService.value
            27 -> registry.state.ptObjectsService.value
            28 -> registry.state.disruptionService.value
            else -> registry.state.vehiclePositionsService.value
        }
    }
}
