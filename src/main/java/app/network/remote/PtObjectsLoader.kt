/*
 * Fetches lines and stop areas that match a text filter and returns them mapped to
 * AutoCompletionDomain items inside an Outcome. On success it records each line's shape in
 * shapesByLine and writes the response timezone into the shared SessionHolder. An SSL failure
 * yields EmptyError, and any other failure yields AutoCompletionError.
 */
package app.network.remote

import app.aroundme.RequestFactory
import app.departures.AutoCompletionError
import app.domain3.AutoCompletionDomain
import expert.EmbeddedPlace
import expert.PtObjects
import mappers.extractLineSections
import landador.io.EmptyError
import landador.io.Outcome
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import java.util.LinkedHashMap
import javax.net.ssl.SSLException

class PtObjectsLoader {

    /**
     * Keyed by line id in insertion order. Entries are overwritten per id and never cleared here,
     * so shapes accumulate across calls.
     */
    val shapesByLine = LinkedHashMap<String, List<List<List<Float>>>>()

    suspend fun loadPtObjects(
        filter: String,
        mode: ScheduleType
    ): Outcome<List<AutoCompletionDomain>> {
        try {
            val currentNetworkLandadorAddress = SessionHolder.instance.expertSdk.state
            val coverage = SessionHolder.instance.config.coverage
            val filterTypes = listOf("line", "stop_area")
            val service = currentNetworkLandadorAddress.ptObjectsService.value
            val response = RequestFactory.booleanRequest(
                service,
                coverage,
                filter,
                filterTypes,
                50, 3, "com.garlato.landador.sdk.ui.schedule", mode.name
            )

            return if (response.isSuccessful) {
                val body = response.body() as PtObjects
                // Only LINE objects get a shape entry, and stop areas are skipped.
                body.ptObjects.filter { ptObject ->
                    ptObject.embeddedType == EmbeddedPlace.LINE
                }.forEach {
                    // lines without a shape get a single placeholder point
                    shapesByLine[it.id] = if (it.line?.geojson != null) {
                        // The coordinates are cast unchecked to the nested float-list type the map
                        // expects.
                        it.line?.geojson?.coordinates as List<List<List<Float>>>
                    } else {
                        listOf(listOf(listOf(0f, 0f)))
                    }
                }
                // Each successful call overwrites the shared timezone, using an empty string when
                // the response has none.
                SessionHolder.instance.responseTimezone =
                    body.context?.timezone ?: ""
                Outcome(null, body.extractLineSections())

            } else {
                Outcome(AutoCompletionError(), null)
            }

        } catch (e: SSLException) {
            // This catch must stay before the generic one because SSLException is an Exception;
            // swapping them would turn SSL failures into AutoCompletionError.
            return Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return Outcome(AutoCompletionError(), null)
        }

    }
}
