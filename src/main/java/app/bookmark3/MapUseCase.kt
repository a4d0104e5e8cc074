/*
 * Serves map-screen queries against the around-me repository, choosing one of four lookups from
 * the kind given at construction. Each lookup passes FilterType.MAP and turns the repository
 * result into an Outcome carrying either the failure or the success value.
 */
package app.bookmark3

import aroundme.config.FilterType
import app.aroundme2.AroundMeRepository
import app.drag.DragCallback
import landador.io.Outcome

class MapUseCase(val mapRepository: AroundMeRepository, val kind: Int) : DragCallback() {
    override suspend fun handleRequest(params: Any?): Any? =
        when (kind) {
            // Kinds 0, 1 and 2 pick a lookup; any other value, including negatives, loads by code.
            0 -> loadLinesForMap(params as IdsScreenParams)
            1 -> loadNearbyPlaces(params as MapFreeFloatingParams)
            2 -> loadMapOverlays(params as MapPoiFilterParams)
            else -> loadByCode(params as IdParams2)
        }

    suspend fun loadLinesForMap(params: IdsScreenParams): Any {
        val (ids) = params
        val lines = mapRepository.getLines(ids, FilterType.MAP)
        return if (lines.hasFailure())
            Outcome(lines.failure, null)
        else
            Outcome(null, lines.success)
    }

    suspend fun loadNearbyPlaces(params: MapFreeFloatingParams): Any {
        val (coords, radius, filters) = params
        val freeFloatings =
            mapRepository.getFreeFloatings(coords, filters, radius, FilterType.MAP)
        // Unlike the other lookups, a failed free-floating fetch is reported as an empty success
        // list, so callers never see its failure.
        return if (freeFloatings.hasFailure())
            Outcome(null, emptyList<Any>())
        else
            Outcome(null, freeFloatings.success)
    }

    suspend fun loadMapOverlays(params: MapPoiFilterParams): Any {
        val (coords, radius, placeTypes, places) = params
        // With no place types and no places, the repository is not called and an empty success
        // list is returned; one non-empty list is enough to trigger a query.
        if (placeTypes.isEmpty() && places.isEmpty())
            return Outcome(null, emptyList<Any>())
        else {
            // Radius is passed before coords here. The request list puts places first, then
            // placeTypes, so places [a] and placeTypes [b, c] give [a, b, c].
            val placesNearby = mapRepository.getPlacesNearby(
                radius,
                coords,
                FilterType.MAP,
                ArrayList(places + placeTypes)
            )
            return if (placesNearby.hasFailure())
                Outcome(placesNearby.failure, null)
            else
                Outcome(null, placesNearby.success)
        }
    }

    suspend fun loadByCode(params: IdParams2): Any {
        val (id) = params
        val places = mapRepository.getPois(id, FilterType.MAP)
        return if (places.hasFailure())
            Outcome(places.failure, null)
        else
            Outcome(null, places.success)
    }
}
