package app.journey2

import app.aroundme.map.FilterPresenter
import landador.io.Outcome

/**
 * The answer to a next-departures request of the map's favourites (FilterSyncTask: kind 3, with
 * the line id and the stop area id asked). A failure goes to the presenter's failures; the
 * departures become those of the favourite station of that stop area, and the favourite stations
 * are handed on again so that their observers redraw.
 */
class LocationCallback(
    val owner: FilterPresenter,
    val lineId: String,
    val stopAreaId: String,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        (result as Outcome<*>).fold(owner::reportFailure) { departures ->
            val stations = owner.favoriteStations.value ?: return@fold Unit
            stations.filter { it.id == stopAreaId }.forEach { it.nextDepartures = departures }
            owner.favoriteStations.value = stations
        }
        return Unit
    }
}
