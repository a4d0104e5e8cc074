package app.aroundme.map

import app.domain2.PoiAvailabilityDomain
import landador.io.Outcome
import model.FavoriteBssStationModel
import model.PoiAvailabilityDisplay

/**
 * The answer to an availability request of a favourite bike station (RefreshFiltersTask kind 0).
 * A failure goes to the presenter's failures; the availability becomes the station's (the share of
 * stands holding a bike, as the favourites screen counts it), and the stations are handed on again
 * so that their observers redraw.
 */
class FavoriteBssCallback(
    val owner: FilterPresenter,
    val station: FavoriteBssStationModel,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        (result as Outcome<*>).fold(owner::reportFailure) { found ->
            val availability = found as PoiAvailabilityDomain
            val stands = availability.totalBikeStands
            station.availability = PoiAvailabilityDisplay(
                if (stands > 0) availability.availableBikes * 100 / stands else 0,
                availability.availablePlaces, stands - availability.availablePlaces,
                availability.availableBikes, availability.status.name)
            owner.favoriteBssStations.value = owner.favoriteBssStations.value
        }
        return Unit
    }
}
