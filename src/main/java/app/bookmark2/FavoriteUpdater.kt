package app.bookmark2

import model.FavoriteBssStationModel
import model.FavoriteParkingModel
import model.FavoritePoiAvailabilityModel

// Copies the availability of the target onto a parking (type 0) or a bike-share station (any other type).
internal class FavoriteUpdater(
    private val target: FavoritePoiAvailabilityModel,
    private val type: Int
) : Function1<Any?, Unit> {

    /**
     * Throws if p1 is null or is not the model type that the type value selects.
     */
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> (p1 as FavoriteParkingModel).availability = target.availability
            else -> (p1 as FavoriteBssStationModel).availability = target.availability
        }
    }
}
