/*
 * Turns the result of a stations request into view-model state. An outcome is first checked
 * against the view model's latest request id and then unfolded: failures go to reportFailure, and
 * the success value goes to a fresh callback. That callback maps each StationDomain to a
 * StationModel and publishes the list together with the line id.
 */
package app.stations

import app.transit.StationModel
import com.google.android.gms.maps.model.LatLng
import app.domain3.StationDomain
import landador.io.Outcome

// Receives the raw outcome of the request first, then the stations list once the outcome is a success
@Suppress("UNCHECKED_CAST")
internal class StationsCallback(private val viewModel: StationsViewModel, private val lineId: String) : (Any?) -> Unit {

    override fun invoke(response: Any?) {
        when (response) {
            is Outcome<*> -> {
                // loadStations replaces requestId on every call, so outcomes from earlier requests
                // are silently dropped.
                if (response.message == viewModel.requestId) {
                    response.fold(
                        onFailure = viewModel::reportFailure,
                        onSuccess = StationsCallback(viewModel, lineId),
                    )
                }
            }
            else -> {
                val stations = response as List<StationDomain>
                viewModel.apply {
                    lineIdLiveData.value = lineId
                    stationsLiveData.value = stations.map {
                        StationModel(
                            id = it.id,
                            name = it.name,
                            label = it.label,
                            city = it.city,
                            region = it.region,
                            coords = LatLng(it.coord.lat, it.coord.lon),
                        )
                    }
                }
            }
        }
    }
}
