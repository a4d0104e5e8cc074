/*
 * Loads one page of disruption reports for the all-disruptions screen, optionally limited to a
 * network and to chosen physical modes. The requested modes are inverted into a list of modes to
 * exclude, taken from a fixed set of known modes. With a networkId the network-lines query runs,
 * otherwise the general disruptions query. A NotFoundError becomes an empty successful result, and
 * any other failure is passed on.
 */
package app.alerts3

import app.alerts.NotFoundError
import app.auth.flow.TrafficReportClient
import app.domain.report.LineReportsDomain
import app.drag.DragCallback
import landador.io.Outcome
import traffic.config.ScreenKey

internal class LineReportUseCase(
    private val lineReportRepository: TrafficReportClient,
) : DragCallback() {
    override suspend fun handleRequest(request: Any?): Any? {
        return fetchLineReports(request as PagedDisruptionParams)
    }

    suspend fun fetchLineReports(params: PagedDisruptionParams): Outcome<LineReportsDomain> {
        // The known physical modes outside the requested ones, in this order: the repository
        // sends them as forbidden uris
        val lineIds = if (params.physicalModeIds.isNotEmpty()) {
            // Unknown ids are ignored, so ["physical_mode:Bus", "x"] forbids every known mode but
            // the bus.
            setOf(
                "physical_mode:Air",
                "physical_mode:Bike",
                "physical_mode:BikeSharingService",
                "physical_mode:Boat",
                "physical_mode:Bus",
                "physical_mode:BusRapidTransit",
                "physical_mode:Car",
                "physical_mode:CheckIn",
                "physical_mode:CheckOut",
                "physical_mode:Coach",
                "physical_mode:Ferry",
                "physical_mode:Funicular",
                "physical_mode:LocalTrain",
                "physical_mode:LongDistanceTrain",
                "physical_mode:Metro",
                "physical_mode:RailShuttle",
                "physical_mode:RapidTransit",
                "physical_mode:Shuttle",
                "physical_mode:SuspendedCableCar",
                "physical_mode:Taxi",
                "physical_mode:Train",
                "physical_mode:Tramway",
            ).subtract(params.physicalModeIds.toSet()).toList()
        } else {
            // When no modes are requested, no mode is excluded.
            emptyList()
        }
        // The fallback to fetchDisruptions runs when networkId is null, or when the let block
        // itself yields null.
        val outcome = params.networkId?.let { networkId ->
            lineReportRepository.fetchNetworkLines(
                page = params.page,
                networkId = networkId,
                modes = lineIds,
                screen = ScreenKey.ALL_DISRUPTIONS
            )
        } ?: lineReportRepository.fetchDisruptions(
            page = params.page,
            modes = lineIds.toMutableList(),
            screen = ScreenKey.ALL_DISRUPTIONS
        )
        if (outcome.hasFailure()) {
            val exception = outcome.failure
            // Nothing found is reported as an empty result
            if (exception is NotFoundError) {
                // It is built from zeros and an empty list, so the caller gets a success instead
                // of an error.
                return Outcome(null, LineReportsDomain(0, 0, emptyList()))
            }
            return Outcome(exception, null)
        }
        return Outcome(null, outcome.success)
    }
}
