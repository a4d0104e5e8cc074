package app.favorites2

import androidx.lifecycle.MutableLiveData
import app.travel.SuspendUseCase
import app.dispatch.DispatchTimerTask
import app.dispatch.JourneysViewModel
import ui.transport.PoiType
import domain.AvailabilityResult
import app.favorites.AddFavoriteAddressUseCase
import app.favorites.AddFavoritePoiUseCase
import app.favorites.AddFavoriteStopAreaLineUseCase
import app.favorites.AddFavoriteTravelUseCase
import app.favorites.FavoriteLiveDataUseCase
import app.favorites.FavoritesUseCase
import model.FavoritePoiAvailabilityModel
import model.FavoriteStationNextDeparturesModel
import model.PoiAvailabilityDisplay
import app.base.BaseViewModel

class FavoritesViewModel(
    val deleteFavoriteAddressUseCase: AddFavoriteAddressUseCase,
    val deleteFavoriteJourneyUseCase: AddFavoriteTravelUseCase,
    val deleteFavoritePoiUseCase: AddFavoritePoiUseCase,
    val deleteFavoriteStationUseCase: AddFavoriteStopAreaLineUseCase,
    val fetchDeparturesUseCase: FavoriteLiveDataUseCase,
    val fetchFavoriteAddressesUseCase: FavoritesUseCase,
    val fetchFavoriteJourneysUseCase: FavoritesUseCase,
    val fetchFavoriteTransportsUseCase: SuspendUseCase,
    val fetchPoiAvailabilityUseCase: FavoriteLiveDataUseCase
): BaseViewModel() {
    var navigator: JourneysViewModel? = null
    var viewState: DispatchTimerTask? = null
    internal var transportDisplayingOption = TransportCategory.TRANSPORTS
    val addressesLiveData = MutableLiveData<FavoriteStationNextDeparturesModel>()
    val journeysLiveData = MutableLiveData<Any>()
    val transportsLiveData = MutableLiveData<Any>()
    val departuresLiveData = MutableLiveData<Any>()
    val poiAvailabilityLiveData = MutableLiveData<FavoritePoiAvailabilityModel>()

    companion object {
        @JvmStatic
        fun FavoritesViewModel.postPoiAvailability(poiId: String, poiType: PoiType, availability: AvailabilityResult) {
            val value = when {
                // A BSS POI with no stands yields 0 and never falls through to the places ratio.
                poiType == PoiType.BSS -> {
                    if (availability.totalStands > 0) {
                        // Multiplying before dividing keeps the integer result precise, and the
                        // remainder is truncated. For example, 7 of 20 gives 700 / 20 = 35, and 2
                        // of 3 gives 66, not 67.
                        availability.availableBikes * 100 / availability.totalStands
                    } else 0
                }
                availability.totalPlaces > 0 -> {
                    availability.availablePlaces * 100 / availability.totalPlaces
                }
                else -> 0
            }
            // The percentage is stored alongside the raw counts, not in place of them.
            val availabilityDisplay = PoiAvailabilityDisplay(
                value,
                availability.availablePlaces,
                availability.occupiedPlaces,
                availability.availableBikes,
                availability.status
            )
            poiAvailabilityLiveData.f(FavoritePoiAvailabilityModel(poiId, poiType, availabilityDisplay))
        }
    }
}
