/*
 * Loads schedule browsing data, namely lines filtered by network and mode, the stop areas of a
 * line, and the routes at a stop area. Each call uses a service from the session's SDK state and
 * the session coverage. Every method returns an Outcome that holds either an error or mapped data.
 * Each success writes the response timezone into SessionHolder, so the most recent successful call
 * sets it. Only loadLines fills shapesByLine. SSL failures map to EmptyError, and other failures
 * map to a per-method error.
 */
package app.network.remote

import android.text.TextUtils
import app.aroundme.RequestFactory
import app.departures.DefaultFetchError
import app.departures.ParseFetchError
import ui.transport.RequestFailure
import app.domain3.PagerDomain
import expert.Lines
import expert.Routes
import expert.StopAreas
import mappers.toPagedResult
import mappers.toStopAreaGroups
import mappers.toStopAreas
import landador.io.EmptyError
import landador.io.Outcome
import schedule.model.ScheduleType
import schedule.model.SessionHolder
import java.util.LinkedHashMap
import javax.net.ssl.SSLException

internal class ScheduleRepository {

    /**
     * Keyed by line id in insertion order and never cleared here. Entries for ids seen again are
     * overwritten, and a line with no geojson gets a single zero point.
     */
    val shapesByLine = LinkedHashMap<String, List<List<List<Float>>>>()

    suspend fun loadLines(
        commercialModes: List<String>,
        originalLineId: List<String>,
        count: Int,
        mode: ScheduleType
    ): Outcome<PagerDomain> {
        try {
            // Builds the line filter. Networks [A, B] with mode [M] give "(network.id=A or network.id=B) and
            // (line.physical_mode.id=M)". With both lists empty, the filter is an empty string.
            val lineId = if (originalLineId.isNotEmpty()) "(${
                originalLineId.joinToString(" or ") { "network.id=$it" }
            })" else ""
            // The " and " joiner appears only when a network clause exists. With networks empty
            // and modes [M], the filter is just "(line.physical_mode.id=M)".
            val lineCommercialMode = if (commercialModes.isNotEmpty()) "${if (lineId.isNotEmpty()) " and " else ""}(${
                commercialModes.joinToString(" or ") { "line.physical_mode.id=$it" }
            })" else ""
            val currentNetworkLandadorAddress = SessionHolder.instance.expertSdk.state
            val coverage = SessionHolder.instance.config.coverage
            val service = currentNetworkLandadorAddress.linesService.value

            // The network and mode clauses are concatenated into one filter argument, so an empty
            // string is sent when both lists are empty.
            val response = RequestFactory.stopAreaRequest(
                service,
                coverage,
                count,
                50,
                "$lineId$lineCommercialMode",
                "com.garlato.landador.sdk.ui.schedule",
                mode.name
            )

            return if (response.isSuccessful) {
                // A null body makes this cast throw, and the generic catch below turns that into
                // ParseFetchError.
                val lines = response.body() as Lines
                lines.lines.forEach { line ->
                    // lines without a shape get a single placeholder point
                    val geojson = line.geojson
                    shapesByLine[line.id] = if (geojson != null) {
                        geojson.coordinates
                    } else {
                        listOf(listOf(listOf(0f, 0f)))
                    }
                }
                SessionHolder.instance.responseTimezone =
                    lines.context?.timezone ?: ""
                Outcome(null, lines.toPagedResult(commercialModes))
            } else {
                // HTTP 400 gives DefaultFetchError, and every other non-success code gives
                // ParseFetchError.
                Outcome(
                    if (response.code() == 400) DefaultFetchError() else ParseFetchError(),
                    null
                )
            }

        } catch (e: SSLException) {
            return Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Thrown exceptions produce the same ParseFetchError as non-400 HTTP failures, so
            // callers cannot tell the two apart.
            return Outcome(ParseFetchError(), null)
        }
    }

    suspend fun loadStopAreas(
        lineId: String,
        mode: ScheduleType
    ): Outcome<List<Any>> {
        try {
            val currentNetworkLandadorAddress = SessionHolder.instance.expertSdk.state
            val coverage = SessionHolder.instance.config.coverage
            val service = currentNetworkLandadorAddress.stopAreasService.value
            // The line id is HTML-encoded into a "lines/<id>" path, and the run of nulls fills the
            // service's positional optional parameters before the named screenId and appId.
            val response = service.listStopAreas(
                coverage,
                "lines/${TextUtils.htmlEncode(lineId)}",
                0,
                100,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                screenId = mode.name,
                appId = "com.garlato.landador.sdk.ui.schedule"
            )

            return if (response.isSuccessful) {
                SessionHolder.instance.responseTimezone =
                    response.body()?.context?.timezone ?: ""
                // The body is read twice, once for the timezone through a null-safe chain and once
                // through this cast, which throws if it is null.
                Outcome(null, (response.body() as StopAreas).toStopAreas())
            } else {
                // Both HTTP failure and exceptions give RequestFailure(21), while loadRoutes uses
                // 22, so the two calls report different failure codes.
                Outcome(RequestFailure(21), null)
            }

        } catch (e: SSLException) {
            return Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return Outcome(RequestFailure(21), null)
        }
    }

    suspend fun loadRoutes(
        lineId: String,
        stopAreaId: String,
        mode: ScheduleType
    ): Outcome<List<Any>> {
        try {
            val currentNetworkLandadorAddress = SessionHolder.instance.expertSdk.state
            val coverage = SessionHolder.instance.config.coverage
            val service = currentNetworkLandadorAddress.routeService.value
            // The encoded line path and the stop area id scope the request, and count and depth
            // are passed by name among the positional nulls.
            val response = service.getRoute(
                coverage,
                "lines/${TextUtils.htmlEncode(lineId)}",
                stopAreaId,
                null,
                count = 100,
                depth = 3,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                screenId = mode.name,
                appId = "com.garlato.landador.sdk.ui.schedule"
            )

            return if (response.isSuccessful) {
                SessionHolder.instance.responseTimezone =
                    response.body()?.context?.timezone ?: ""
                Outcome(null, (response.body() as Routes).toStopAreaGroups())
            } else {
                Outcome(RequestFailure(22), null)
            }

        } catch (e: SSLException) {
            return Outcome(EmptyError(), null)
        } catch (e: Exception) {
            e.printStackTrace()
            return Outcome(RequestFailure(22), null)
        }
    }
}
