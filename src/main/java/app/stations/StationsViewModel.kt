/*
 * Starts station fetches for a line and holds their results. Each call tags the request with a new
 * id, which StationsCallback checks before writing lineIdLiveData and stationsLiveData.
 */
package app.stations

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.params.LineRouteParams
import app.transit.StationModel
import app.travel.TransportUseCases

internal class StationsViewModel(private val fetchStationsUseCase: TransportUseCases) : BaseViewModel() {

    var requestId: String = ""
    val lineIdLiveData = MutableLiveData<String>()
    val stationsLiveData = MutableLiveData<List<StationModel>>()

    fun loadStations(lineId: String) {
        requestId = generateUuid()
        fetchStationsUseCase.callWithCallback(
            requestId,
            StationsCallback(this, lineId),
            LineRouteParams(lineId, ""),
        )
    }
}
