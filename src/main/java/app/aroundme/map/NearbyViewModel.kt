/*
 * Holds the nearby-map state. fetchNearby starts four requests (free-floating, POI, stop areas,
 * stop points), each with its own fresh tag and loading flag. NearbyDataCallback later compares
 * answers against those tags, clears the flags, publishes results on the LiveData fields and adds
 * them to the sets. The view model can also load POI preferences and flip a line's bookmark inside
 * the published stop areas.
 */
package app.aroundme.map

import androidx.lifecycle.MutableLiveData
import app.autocompletion.ResultHandler
import app.base.BaseViewModel
import app.bookmark3.BookmarkedStopsLoader
import app.bookmark3.MapFreeFloatingParams
import app.bookmark3.MapUseCase
import app.bookmark3.MapParams
import app.bookmark3.MapPhysicalModeParams
import app.bookmark3.MapPoiFilterParams
import app.bookmark3.PreferenceActions
import app.bookmark3.PreferencesLoader
import app.list.model.AddressModel
import app.list.model.FreeFloatingModel
import app.list.model.PoiFilterModel
import app.list.model.PoiModel
import app.list.model.StopAreaModel
import app.list.model.StopPointModel
import app.poi.extractCategoryIds
import app.poi.getFreeFloatingItems
import app.poi.getPoiItems
import aroundme.config.AroundMeSession
import aroundme.config.AroundMeConfiguration
import com.google.android.gms.maps.model.LatLng

class NearbyViewModel(
    val deletePreferencesUseCase: PreferenceActions,
    val enablePoiSubcategoryPreferenceUseCase: PreferenceActions,
    val fetchNearbyFreeFloatingsUseCase: MapUseCase,
    val fetchNearbyPoisUseCase: MapUseCase,
    val fetchNearbyStopAreasUseCase: BookmarkedStopsLoader,
    val fetchNearbyStopPointsUseCase: BookmarkedStopsLoader,
    val fetchPoiPreferencesUseCase: PreferencesLoader,
    val fetchSelectedPoisUseCase: PreferenceActions
) : BaseViewModel() {
    public var selectedAddress: AddressModel? = null
        set
    public var selectedFreeFloating: FreeFloatingModel? = null
        set
    public var selectedStopPoint: StopPointModel? = null
        set
    public var selectedStopArea: StopAreaModel? = null
        set
    public var selectedPoi: PoiModel? = null
        set
    /**
     * Each flag is true from the start of its request until the outcome with the matching tag
     * arrives. The callback ORs the remaining flags into loadingLiveData.
     */
    public var isFreeFloatingLoading: Boolean = false
        set
    public var isPoiLoading: Boolean = false
        set
    public var isStopAreaLoading: Boolean = false
        set
    public var isStopPointLoading: Boolean = false
        set
    /**
     * Read once when the view model is created, so a configuration change made later is not seen
     * by fetchNearby.
     */
    val sdkConfig: AroundMeConfiguration = AroundMeSession.getInstance().config()
    /**
     * Each tag holds the UUID of the latest request of its kind; NearbyDataCallback ignores
     * outcomes carrying any other tag.
     */
    public var freeFloatingRequestTag: String = ""
        set
    public var poiRequestTag: String = ""
        set
    public var stopAreaRequestTag: String = ""
        set
    public var stopPointRequestTag: String = ""
        set
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val selectedPoiIds: ArrayList<String> = ArrayList()
    /**
     * The ids of these filters are sent with every POI request.
     */
    val selectedPoiList: ArrayList<PoiFilterModel> = ArrayList()
    val freeFloatingsLiveData: MutableLiveData<List<FreeFloatingModel>> = MutableLiveData()
    val poisLiveData: MutableLiveData<List<PoiModel>> = MutableLiveData()
    val stopAreasLiveData: MutableLiveData<List<StopAreaModel>> = MutableLiveData()
    val stopPointsLiveData: MutableLiveData<List<StopPointModel>> = MutableLiveData()
    /**
     * Unlike the LiveData values, which hold only the latest fetch, these sets collect models
     * across fetches.
     */
    val freeFloatings: LinkedHashSet<FreeFloatingModel> = LinkedHashSet()
    val pois: LinkedHashSet<PoiModel> = LinkedHashSet()
    val stopAreas: LinkedHashSet<StopAreaModel> = LinkedHashSet()
    val stopPoints: LinkedHashSet<StopPointModel> = LinkedHashSet()

    public final fun fetchNearby(position: LatLng, radius: Float) {
        // Uses LiveData setValue, so fetchNearby must be called on the main thread.
        loadingLiveData.value = true
        // The tag and flag are set before the call, so even an outcome delivered immediately
        // matches the tag and clears the right flag.
        freeFloatingRequestTag = generateUuid()
        isFreeFloatingLoading = true
        var nearbyFreeFloatingParams: MapFreeFloatingParams =
            MapFreeFloatingParams(
                position,
                radius,
                sdkConfig.poiCategories.getFreeFloatingItems()
            )
        fetchNearbyFreeFloatingsUseCase.callWithCallback(
            freeFloatingRequestTag,
            NearbyDataCallback(this, 0),
            nearbyFreeFloatingParams
        )
        poiRequestTag = generateUuid()
        isPoiLoading = true
        var nearbyPoiParams: MapPoiFilterParams =
            MapPoiFilterParams(
                position,
                radius,
                selectedPoiList.mapTo(ArrayList()) { it.id },
                sdkConfig.poiCategories.getPoiItems()
            )
        fetchNearbyPoisUseCase.callWithCallback(
            poiRequestTag,
            NearbyDataCallback(this, 1),
            nearbyPoiParams
        )
        stopAreaRequestTag = generateUuid()
        isStopAreaLoading = true
        var nearbyStopAreaParams: MapPhysicalModeParams =
            MapPhysicalModeParams(position, radius, extractCategoryIds(sdkConfig.transportCategories))
        fetchNearbyStopAreasUseCase.callWithCallback(
            stopAreaRequestTag,
            NearbyDataCallback(this, 2),
            nearbyStopAreaParams
        )
        stopPointRequestTag = generateUuid()
        isStopPointLoading = true
        var nearbyStopPointParams: MapParams =
            MapParams(position, radius, extractCategoryIds(sdkConfig.transportCategories))
        fetchNearbyStopPointsUseCase.callWithCallback(
            stopPointRequestTag,
            NearbyDataCallback(this, 3),
            nearbyStopPointParams
        )
    }

    public final fun loadPoiPreferences(onFinish: () -> Unit) {
        var result: ResultHandler = ResultHandler(13, this, onFinish)

        fetchPoiPreferencesUseCase.callWithCallback("", result, null)
    }

    /**
     * Finds the stop area by id in the current list and sets isBookmarked on every bookmark whose
     * line id matches. For example, with stop area A, line L1 and true, all of A's L1 bookmarks
     * become bookmarked. With no list yet, an empty list is published; with no matching stop area,
     * the list is published again unchanged.
     */
    public final fun setLineSelected(stopAreaId: String, lineId: String, isSelected: Boolean) {
        val liveData = stopAreasLiveData
        var value: List<StopAreaModel>? = liveData.value
        if (value != null) {
            var stop: StopAreaModel? = value.firstOrNull { it.id == stopAreaId }
            if (stop != null) {
                for (next in stop.bookmarks) {
                    if (next.line.id == lineId) {
                        next.isBookmarked = isSelected
                    }
                }
            }
        } else {
            value = ArrayList()
        }
        // Reassigning the same list object still notifies observers, which is what shows the
        // changed bookmarks; like setValue elsewhere, it must run on the main thread.
        liveData.value = value
    }
}
