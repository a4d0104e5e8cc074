/*
 * Holds the favourites screen's state. The handle methods turn domain results for addresses,
 * journeys and transports into display models and set them on their LiveData. The transports
 * handler also starts repeating timers that fetch next departures for each station and
 * availability for each bike station or car park. Those results come back on timer threads and are
 * posted to departuresLiveData and poiAvailabilityLiveData, through FavoriteResultObserver and
 * postPoiAvailability. Each transports result replaces the earlier timers, and onCleared cancels
 * them.
 */
package app.favorites2

import androidx.lifecycle.MutableLiveData
import app.travel.SuspendUseCase
import java.util.Timer
import java.util.TimerTask
import app.favorites.FavoriteParams
import app.favorites.LineStopAreaParams
import bookmark.config.AppDependencies
import landador.io.Outcome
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
import android.graphics.Color
import bookmark.config.AddressType
import domain.FavoriteJourneyDomain
import domain.FavoritePlacesDomain
import domain.FavoriteTransportsDomain
import expert.SectionType
import landador.io.Failure
import model.FavoriteAddressModel
import model.FavoriteBssStationModel
import model.FavoriteJourneyModel
import model.FavoriteParkingModel
import model.FavoritePlaceModel
import model.FavoriteStationModel
import model.LineModel
import model.SectionModel
import transport.TransportMode

class FavoritesViewModel(
    val deleteFavoriteAddressUseCase: AddFavoriteAddressUseCase,
    val deleteFavoriteJourneyUseCase: AddFavoriteTravelUseCase,
    val deleteFavoritePoiUseCase: AddFavoritePoiUseCase,
    val deleteFavoriteStationUseCase: AddFavoriteStopAreaLineUseCase,
    val fetchDeparturesUseCase: FavoriteLiveDataUseCase,
    val fetchFavoriteAddressesUseCase: FavoritesUseCase,
    val fetchFavoriteJourneysUseCase: FavoritesUseCase,
    val fetchFavoriteTransportsUseCase: SuspendUseCase<*, *>,
    val fetchPoiAvailabilityUseCase: FavoriteLiveDataUseCase
): BaseViewModel() {
    /**
     * The current refresh tasks and the timers running them. They are replaced together in
     * handleFavoriteTransportsResult and cancelled together in onCleared.
     */
    var departuresRefresh: TimerTask? = null
    var availabilityRefresh: TimerTask? = null
    private var departuresTimer: Timer? = null
    private var availabilityTimer: Timer? = null
    internal var transportDisplayingOption = TransportCategory.TRANSPORTS
    val departuresLiveData = MutableLiveData<FavoriteStationNextDeparturesModel>()
    val journeysLiveData = MutableLiveData<Any>()
    val transportsLiveData = MutableLiveData<Any>()
    val addressesLiveData = MutableLiveData<Any>()
    val poiAvailabilityLiveData = MutableLiveData<FavoritePoiAvailabilityModel>()

    fun handleFailure(failure: Failure) = reportFailure(failure)

    /**
     * The addresses tab: home and work first (an empty placeholder until set), then the other
     * addresses, then the saved points of interest.
     */
    fun handleFavoriteAddressesResult(places: FavoritePlacesDomain) {
        // An address whose type code matches no AddressType becomes OTHER. Only the first HOME and
        // the first WORK are kept, so a second HOME address fills neither the home slot nor the
        // OTHER list and is left out.
        val addresses = places.addresses.map {
            FavoriteAddressModel(
                it.databaseId, it.id, it.label, it.name, it.houseNumber, it.roadName, it.postalCode, it.city,
                AddressType.entries.firstOrNull { type -> type.code == it.type } ?: AddressType.OTHER
            )
        }
        val home = addresses.firstOrNull { it.type == AddressType.HOME } ?: FavoriteAddressModel(AddressType.HOME)
        val work = addresses.firstOrNull { it.type == AddressType.WORK } ?: FavoriteAddressModel(AddressType.WORK)
        val pois = places.pois.map {
            FavoritePlaceModel(it.address.houseNumber, it.id, it.name, it.address.id, it.address.roadName,
                it.address.postalCode, it.address.city, it.typeId)
        }
        // This uses setValue, not postValue, so it must run on the main thread, as must the other
        // two result handlers.
        addressesLiveData.value = listOf(home, work) + addresses.filter { it.type == AddressType.OTHER } + pois
    }

    fun handleFavoriteJourneysResult(journeys: List<*>) {
        // Each element is cast, so one that is not a FavoriteJourneyDomain throws
        // ClassCastException. Mode and section type match enum names ignoring case, and unmatched
        // values fall back to NONE and PUBLIC_TRANSPORT.
        journeysLiveData.value = journeys.map {
            val journey = it as FavoriteJourneyDomain
            FavoriteJourneyModel(
                journey.travelId, journey.fromId, journey.from, journey.toId, journey.to,
                journey.sections.mapTo(ArrayList<SectionModel?>()) { section ->
                    SectionModel(
                        section.code, color(section.color), color(section.textColor), section.commercialModeId,
                        section.duration, section.lineId,
                        TransportMode.entries.firstOrNull { mode -> mode.name.equals(section.mode, true) } ?: TransportMode.NONE,
                        SectionType.entries.firstOrNull { type -> type.name.equals(section.type, true) } ?: SectionType.PUBLIC_TRANSPORT
                    )
                },
                journey.isBikeSpecific
            )
        }
    }

    /** The transports tab: one row per saved station and line, then bike stations and car parks. */
    fun handleFavoriteTransportsResult(transports: FavoriteTransportsDomain) {
        // A station is flagged disrupted only when a disruption matches both its line id and its
        // stop area id; a disruption on the same line at another stop does not count.
        val stations = transports.stations.map {
            val line = it.line
            FavoriteStationModel(
                it.stopAreaId, it.name, it.coords,
                LineModel(line.id, line.code, color(line.color), color(line.textColor), line.commercialModeId,
                    line.commercialModeName, line.physicalModeId, line.networkId, line.networkName),
                transports.disruptions.any { disruption -> disruption.lineId == line.id && disruption.stopAreaId == it.stopAreaId }
            )
        }
        // BSS points become bike station models, and every other POI type becomes a car park
        // model.
        val pois = transports.pois.map {
            if (it.type == PoiType.BSS) FavoriteBssStationModel(it.id, it.name, it.providerId, it.typeId)
            else FavoriteParkingModel(it.id, it.name, it.typeId)
        }
        transportsLiveData.value = stations + pois
        // The periodic refresh of the stations' next departures (departuresRefresh) and of the bike stations'
        // and car parks' availability (availabilityRefresh), each at the configured frequency in seconds.
        val features = AppDependencies.getInstance().configuration().features
        // A null feature entry schedules nothing. Otherwise the previous task and timer are
        // cancelled first, so repeated results do not stack refresh loops. The new timer fires at
        // once (delay 0) and then repeats, e.g. a frequency of 30 gives a 30000 ms period.
        features.nextDepartures?.let { refresh ->
            departuresRefresh?.cancel()
            departuresTimer?.cancel()
            departuresRefresh = object : TimerTask() {
                // The task captures this call's stations list. Each run sends one request per
                // station, with a fresh id from generateUuid, and routes the result to a kind 1
                // observer, which unwraps the Outcome.
                override fun run() = stations.forEach { station ->
                    val observer = FavoriteResultObserver(this@FavoritesViewModel, station, 1)
                    fetchDeparturesUseCase(generateUuid(), { observer(it) }, LineStopAreaParams(station.line.id, station.id))
                }
            }.also { departuresTimer = Timer(false).apply { scheduleAtFixedRate(it, 0L, 1000L * refresh.frequency) } }
        }
        features.parkAvailability?.let { refresh ->
            availabilityRefresh?.cancel()
            availabilityTimer?.cancel()
            availabilityRefresh = object : TimerTask() {
                // Iterates the domain POIs because each request needs the POI's id and type. A
                // failure goes to handleFailure, and a success goes to postPoiAvailability.
                override fun run() = transports.pois.forEach { poi ->
                    fetchPoiAvailabilityUseCase(generateUuid(), { result ->
                        (result as Outcome<*>).fold(::handleFailure) { postPoiAvailability(poi.id, poi.type, it as AvailabilityResult) }
                    }, FavoriteParams(poi.id, poi.type))
                }
            }.also { availabilityTimer = Timer(false).apply { scheduleAtFixedRate(it, 0L, 1000L * refresh.frequency) } }
        }
    }

    override fun onCleared() {
        // Stops both refresh loops, so no timer thread keeps fetching after the view model is
        // cleared.
        departuresRefresh?.cancel()
        departuresTimer?.cancel()
        availabilityRefresh?.cancel()
        availabilityTimer?.cancel()
        super.onCleared()
    }

    /** A configured colour, given as hex with or without its leading '#'. */
    private fun color(hex: String): Int =
        if (hex.isEmpty()) Color.TRANSPARENT else Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")

    companion object {
        @JvmStatic
        fun FavoritesViewModel.postPoiAvailability(poiId: String, poiType: PoiType, availability: AvailabilityResult) {
            // The percentage is truncated to an integer. Bike stations use available bikes over
            // total stands (7 of 20 gives 35), and car parks use available over total places (3 of
            // 8 gives 37, from 300 / 8). A zero total gives 0 instead of dividing by zero.
            val value = when {
                poiType == PoiType.BSS -> {
                    if (availability.totalStands > 0) {
                        availability.availableBikes * 100 / availability.totalStands
                    } else 0
                }
                availability.totalPlaces > 0 -> {
                    availability.availablePlaces * 100 / availability.totalPlaces
                }
                else -> 0
            }
            val availabilityDisplay = PoiAvailabilityDisplay(
                value,
                availability.availablePlaces,
                availability.occupiedPlaces,
                availability.availableBikes,
                availability.status
            )
            // postValue is used because this runs on the availability timer's thread.
            poiAvailabilityLiveData.postValue(FavoritePoiAvailabilityModel(poiId, poiType, availabilityDisplay))
        }
    }
}
