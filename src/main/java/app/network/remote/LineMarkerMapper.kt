package app.network.remote

import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import app.domain3.FavoriteStationDomain
import app.domain3.LineDomain
import app.domain3.NetworkDomain
import landador.io.Outcome

class LineMarkerMapper() {
    /**
     * The bookmark module's API, reached through the registry's navigation hook as its other callers reach it.
     */
    val database: BookmarkApi = BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook)

    fun getLineMarkers(): Outcome<List<FavoriteStationDomain>> {
        val favoriteStations = ArrayList<FavoriteStationDomain>()
        // Flattens stations into one entry per line. A station with three lines yields three
        // entries, and a station without lines yields none.
        database.fetchStations().map { station ->
            station.lines.map { line ->
                favoriteStations.add(FavoriteStationDomain(station.coords, LineDomain(line.code, line.color, line.commercialModeId, line.commercialModeName, 100,
                //TODO handle network Id (code, name)
                line.id, "", NetworkDomain("", ""), line.physicalMode, line.textColor), station.name, station.stopAreaId))
            }
        }
        return Outcome(null, favoriteStations)
    }
}
