package expert

import dh.Supplier

/**
 * Maps a fixed index to one service of registry.services. The mapping is positional, so reordering
 * or renumbering the branches changes what every existing index returns.
 */
class LazyProviderAccessor(val registry: ServiceRegistry, val index: Int) : Supplier<Any> {
    override fun invoke(): Any {
        // The service is read from registry on every call and nothing is cached here. Any index
        // outside 0..28, negative ones included, returns vehiclePositionsService instead of
        // failing.
        return when (index) {
            0 -> registry.services.journeysService.value
            1 -> registry.services.linePhysicalModesService.value
            2 -> registry.services.lineEffectsService.value
            3 -> registry.services.lineReportsService.value
            4 -> registry.services.linesService.value
            5 -> registry.services.networksService.value
            6 -> registry.services.physicalModesService.value
            7 -> registry.services.poiTypesService.value
            8 -> registry.services.poiVerticesService.value
            9 -> registry.services.priceService.value
            10 -> registry.services.lineReliabilitiesService.value
            11 -> registry.services.placeUriService.value
            12 -> registry.services.placesService.value
            13 -> registry.services.placesNearBy.value
            14 -> registry.services.lineMarginMinutesService.value
            15 -> registry.services.placesNearbyService2.value
            16 -> registry.services.poisService.value
            17 -> registry.services.placeMarginMinutesService.value
            18 -> registry.services.routeSchedulesService.value
            19 -> registry.services.routeService.value
            20 -> registry.services.stopAreasService.value
            21 -> registry.services.stopPointEffectsService.value
            22 -> registry.services.routeScheduleLineService.value
            23 -> registry.services.stopPointNodeService.value
            24 -> registry.services.terminusSchedulesService.value
            25 -> registry.services.stopSchedulesService.value
            26 -> registry.services.stopPointReliabilitiesService.value
            27 -> registry.services.ptObjectsService.value
            28 -> registry.services.disruptionService.value
            else -> registry.services.vehiclePositionsService.value
        }
    }
}
