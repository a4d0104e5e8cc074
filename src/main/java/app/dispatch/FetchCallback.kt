package app.dispatch

import app.domain3.FavoritesDomain
import app.transit.FavoriteStationModel
import com.google.android.gms.internal.measurement.DisplayHelpers
import landador.io.Outcome

internal class FetchCallback(
    val owner: SearchViewModel,
    val kind: Int
) : (Any?) -> Any {

    /**
     * Kinds 0 and 1 take an Outcome and send failures to reportFailure. Kind 1 passes the success
     * value to a kind-2 instance, which builds the favourite stations.
     */
    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                owner.handleNetworksResult(o)
            }
            1 -> {
                val result = o as Outcome<*>
                result.fold(owner::reportFailure, FetchCallback(owner, 2))
            }
            else -> {
                val favoritesFavorite = o as FavoritesDomain
                val liveData = owner.stationBookmarksLiveData
                val stations = favoritesFavorite.stations.map { station ->
                    val stopAreaId = station.stopAreaId
                    val lineDomain = station.line
                    val name = station.name
                    val coords = station.coords
                    val line = DisplayHelpers.lineModel(lineDomain, -1)
                    // Highest disruption level on the station's line, -1 when there is none
                    val level = favoritesFavorite.disruptions
                        .filter { it.lineId == lineDomain.id }
                        .maxOfOrNull { it.level } ?: -1
                    // Disruptions are matched to the station by lineId only. For example, two
                    // disruptions on the line with levels 1 and 3 give 3. Stations keep the order
                    // they have in favorites.
                    FavoriteStationModel(
                        stopAreaId,
                        name,
                        coords,
                        line,
                        level
                    )
                }
                liveData.value = stations.toMutableList()
            }
        }
        return Unit
    }
}
