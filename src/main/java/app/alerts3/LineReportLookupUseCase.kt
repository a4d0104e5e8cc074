/*
 * Fetches the reports for one line and screen, then keeps only the disruptions of the report whose
 * line id equals the requested one. If no report matches, or it has no disruptions, an empty list
 * is returned, so callers cannot tell these cases apart.
 */
package app.alerts3

import app.auth.flow.TrafficReportClient
import app.domain.report.LineReportsDomain
import app.drag.DragCallback
import landador.io.Outcome

internal class LineReportLookupUseCase(
    private val lineReportRepository: TrafficReportClient,
) : DragCallback() {

    override suspend fun handleRequest(request: Any?): Any? {
        return findLineReport(request as ScreenLineParams)
    }

    suspend fun findLineReport(params: ScreenLineParams): Outcome<Any> {
        val outcome = lineReportRepository.fetchLineReports(
            lineId = params.lineId,
            screen = params.screen
        )
        // A failed lookup is passed on to the caller
        if (outcome.hasFailure()) {
            @Suppress("UNCHECKED_CAST")
            return outcome as Outcome<Any>
        }
        // This cast assumes success holds a LineReportsDomain whenever there is no failure.
        val lineReports = outcome.success as LineReportsDomain
        return Outcome(
            null,
            lineReports.lineReports.find { lineReport ->
                lineReport.line.id == params.lineId
            }?.disruptions
                ?: emptyList<Any>()
        )
    }
}
