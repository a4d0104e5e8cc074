package app.aroundme.map

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.BookmarkRepositoryAdapter
import app.bookmark3.BookmarkSaver
import app.bookmark3.LiveDataLoader
import app.bookmark3.StopAreaLineParams
import app.model2.FavoriteStationModel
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
}
