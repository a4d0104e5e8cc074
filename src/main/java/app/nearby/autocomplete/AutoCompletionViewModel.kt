/*
 * Starts place autocompletion lookups and keeps the latest outcome in results for observers. Each
 * search stores the value of generateUuid() in currentSearch and passes it with the request.
 * SearchResultCallback checks the response against it before writing grouped suggestions to
 * results.
 */
package app.nearby.autocomplete

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.bookmark3.HistoryUseCase
import app.bookmark3.SearchParams
import app.travel.PlacesLoader
import aroundme.config.AnalyticsScreen
import com.google.android.gms.maps.model.LatLng

class AutoCompletionViewModel(
    val deleteFromHistoryUseCase: HistoryUseCase,
    private val fetchAutoCompletionUseCase: PlacesLoader,
    val saveToHistoryUseCase: HistoryUseCase
) : BaseViewModel() {

    val results = MutableLiveData<Pair<Boolean, Map<Int, List<Any>>>>()
    var currentSearch = ""

    fun search(search: String = "", from: LatLng? = null) {
        currentSearch = generateUuid()
        val screen = AnalyticsScreen.FILTERS
        fetchAutoCompletionUseCase(currentSearch, SearchResultCallback(this, search), SearchParams(search, from))
    }
}
