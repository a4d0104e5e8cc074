package app.aroundme.map

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.BookmarkRepositoryAdapter
import app.bookmark3.BookmarkSaver
import app.bookmark3.LiveDataLoader
import app.bookmark3.StopAreaLineParams
import app.model2.FavoriteJourneyModel
import app.model2.FavoriteStationModel
import app.bookmark3.MapUseCase
import app.poi.FilterCallback
import model.FavoriteBssStationModel
import usecase.dragSafe

/**
 * The map's favourites view model (MapFragment.favoritesViewModel): whether a line is a favourite
 * of a stop (kind 3 of BookmarkRepositoryAdapter), its adding (the last kind) and its removal.
 */
class FilterPresenter(
    val favoriteLineUseCase: BookmarkRepositoryAdapter,
    val addFavoriteUseCase: BookmarkRepositoryAdapter,
    val removeFavoriteUseCase: BookmarkSaver
) : BaseViewModel() {

    fun removeFavorite(stopAreaId: String, lineId: String, onResult: (Any?) -> Any?) =
        dragSafe(removeFavoriteUseCase, StopAreaLineParams(stopAreaId, lineId), onResult, 2)

    /** The next departures of a stop point (LiveDataLoader kind 0), as FilterSyncTask asks them; the map hands its own. */
    lateinit var liveDataLoader: LiveDataLoader

    /** The favourite stations, each with its next departures as they come (journey2.LocationCallback). */
    @JvmField val favoriteStations = MutableLiveData<List<FavoriteStationModel>>()

    /** The favourite bike stations, each with its availability as it comes (FavoriteBssCallback). */
    @JvmField val favoriteBssStations = MutableLiveData<List<FavoriteBssStationModel>>()

    /** The favourite journeys (StopsResultHandler kind 2). */
    @JvmField val journeyFavorites = MutableLiveData<List<FavoriteJourneyModel>>()

    /** The favourites the filters keep: the stations of the selected modes, then the bike stations. */
    @JvmField val results = MutableLiveData<List<Any>>()

    /** A bike station's availability (MapUseCase kind 3, by its id), as RefreshFiltersTask asks it; the map hands its own. */
    lateinit var mapUseCase: MapUseCase

    /** The favourite journeys (BookmarkRepositoryAdapter kind 4), as reload() asks them; the map hands its own. */
    lateinit var favoriteJourneysUseCase: BookmarkRepositoryAdapter

    /** The favourites' filters: the physical modes selected (their ids, as the map's quick filters give them) and the bike stations (FilterCallback.BSS). */
    class Filters {
        @JvmField val selected = ArrayList<String>()
        @JvmField var active = false
        fun selectedCount() = selected.size
        fun isBssSelected() = FilterCallback.BSS.name in selected
        fun isActive() = active
    }

    @JvmField val filters = Filters()

    /** Ready once the favourite journeys have come. */
    inner class State {
        fun isReady() = journeyFavorites.value != null
    }

    @JvmField val state = State()

    /** Asks the favourite journeys again. */
    fun reload() = favoriteJourneysUseCase("", { StopsResultHandler(this, 2).invoke(it) }, null)

    /** Keeps the favourite stations of the selected modes, and the bike stations while they are selected. */
    fun applyFilters() {
        val stations = favoriteStations.value.orEmpty().filter { it.transport.physicalModeId in filters.selected }
        results.value = stations + (if (filters.isBssSelected()) favoriteBssStations.value.orEmpty() else emptyList())
    }

    /** Puts the bike stations as they are now in place of those the filters kept. */
    fun applyBssFilters() {
        results.value = results.value.orEmpty().filterNot { it is FavoriteBssStationModel } + (if (filters.isBssSelected()) favoriteBssStations.value.orEmpty() else emptyList())
    }
}
