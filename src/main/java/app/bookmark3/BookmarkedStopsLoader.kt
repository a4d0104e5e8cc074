/*
 * Loads stops for a zoom level and coordinates through the area repository and records, for each
 * line serving a stop, whether a bookmark exists for that stop area and line. The variant given at
 * construction decides the path. With 0, handleRequest casts its parameters to
 * MapPhysicalModeParams and loads non-bus stop areas. With any other value, it casts them to
 * MapParams and loads bus stop points. Each path filters the requested physical modes, calls the
 * repository only when some mode remains, and returns an Outcome holding either the repository
 * error or the annotated list.
 */
package app.bookmark3

import aroundme.config.AroundMeSession
import aroundme.config.FilterType
import app.aroundme2.AroundMeRepository
import app.aroundme2.ScheduleRepository
import app.domain2.StopAreaDomain
import app.domain2.StopPointDomain
import app.drag.DragCallback
import landador.io.Outcome

class BookmarkedStopsLoader(
    private val bookmarkRepository: ScheduleRepository,
    private val mapRepository: AroundMeRepository,
    private val variant: Int
) : DragCallback() {

    // Bus modes are loaded as stop points, every other mode as stop areas
    override suspend fun handleRequest(params: Any?): Any = when (variant) {
        // Parameters of the wrong type for the variant make the cast throw ClassCastException.
        0 -> loadNonBusStops(params as MapPhysicalModeParams)
        else -> loadBusStops(params as MapParams)
    }

    suspend fun loadNonBusStops(params: MapPhysicalModeParams): Outcome<List<StopAreaDomain>> {
        val result = arrayListOf<StopAreaDomain>()
        val nonBus = arrayListOf<String>()
        // For example, modes ["physical_mode:Bus", X] leave nonBus = [X].
        params.physicalModes.forEach { if (it != "physical_mode:Bus") nonBus.add(it) }

        // When no non-bus mode is requested, this returns an empty success list without calling
        // the repository.
        if (!nonBus.isNotEmpty()) return Outcome(null, result)

        val outcome = mapRepository.getStopAreas(params.zoom, params.coords, FilterType.MAP, nonBus)
        if (outcome.isFailure()) return Outcome(outcome.error(), null)
        val areas = (outcome.success as List<StopAreaDomain>).toMutableList()

        for (area in areas) {
            // The feature flag is read for each area. When it is off, areas are returned without
            // bookmark pairs.
            if (AroundMeSession.getInstance().config().isFeatureEnabled()) {
                val bookmarkedLines =
                    area.lines.map { Pair(it, bookmarkRepository.load(area.id, it.id).success != null) }
                area.bookmarks.addAll(bookmarkedLines)
            }
        }

        result.addAll(areas)
        return Outcome(null, result)
    }

    suspend fun loadBusStops(params: MapParams): Outcome<List<StopPointDomain>> {
        val result = arrayListOf<StopPointDomain>()
        val bus = arrayListOf<String>()
        // Only the exact bus mode string is kept, so the list is either empty or holds copies of
        // it.
        params.physicalModes.forEach { if (it == "physical_mode:Bus") bus.add(it) }

        if (!bus.isNotEmpty()) return Outcome(null, result)

        val outcome = mapRepository.getStopPoints(params.zoom, params.coords, FilterType.MAP, bus)
        if (outcome.isFailure()) return Outcome(outcome.error(), null)
        val stops = outcome.success as List<StopPointDomain>

        for (point in stops) {
            if (AroundMeSession.getInstance().config().isFeatureEnabled()) {
                // Bookmarks are looked up by, and stored on, the point's parent stop area, not the
                // point itself.
                val lines = point.stopArea.lines.map {
                    Pair(it, bookmarkRepository.load(point.stopArea.id, it.id).success != null)
                }
                point.stopArea.bookmarks.addAll(lines)
            }
        }

        result.addAll(stops)
        return Outcome(null, result)
    }

}
