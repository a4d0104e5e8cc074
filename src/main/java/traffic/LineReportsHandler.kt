/*
 * Turns a paged line-report response into a DisruptedLinesSection for one transport category.
 * Branch 0 drops responses whose message differs from requestId, tags failures with the category
 * and passes successes to a branch-1 handler. Branch 1 keeps reports outside the forbidden
 * networks, maps them to DisruptedLineModel and pads while pages remain. It then merges the
 * section into disruptedLines or replaces it there.
 */
package traffic

import traffic.config.TrafficSdk
import traffic.config.TrafficTransportCategory
import landador.io.Outcome
import app.alerts.EmptyLineReportsFailure
import mapper.LineMapper
import app.domain.report.LineReportDomain
import app.domain.report.LineReportsDomain
import app.filter.model.DisruptedLineModel
import app.filter.model.DisruptedLinesSection
import app.filter.model.SingleCountSource
import app.filter.model.CountProvider
import app.helpers.CollectionUtils

internal class LineReportsHandler(
    val viewModel: TrafficViewModel,
    val transportCategory: TrafficTransportCategory,
    val branch: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val result = p1 as Outcome<*>
                // Ignore responses of outdated requests
                if (result.message == viewModel.requestId) {
                    val onSuccess = LineReportsHandler(viewModel, transportCategory, 1)
                    if (result.isFailure()) {
                        val failure = result.error()
                        failure.data = transportCategory
                        viewModel.handleFailure(failure)
                    } else {
                        onSuccess(result.value)
                    }
                }
            }
            else -> {
                val lineReportsDomain = p1 as LineReportsDomain

                if (lineReportsDomain.lineReports.isNotEmpty()) {
                    val disruptedLines = viewModel.disruptedLines
                    val lastCount =
                        disruptedLines.value?.get(viewModel.selectedCategory)?.items?.count { it.count() == 4 } ?: 0
                    val append = lineReportsDomain.lastPage
                    val stale = lineReportsDomain.currentPage
                    val reportedLines = ArrayList<CountProvider>()
                    val disabledLines = ArrayList<LineReportDomain>()

                    lineReportsDomain.lineReports
                        .forEach {
                            // A line with no network gives a null id, which is kept unless some
                            // forbidden network also has a null id.
                            if (it.line.network?.id
                                !in TrafficSdk.getInstance().configuration.features.forbiddenNetworks.map { it.id }
                            ) {
                                disabledLines.add(it)
                            }
                        }

                    disabledLines
                        .map {
                            DisruptedLineModel(
                                LineMapper.toLineModel(it.line),
                                it.disruptions.maxOfOrNull { disruption -> disruption.level } ?: -1,
                                CollectionUtils.toArrayList(it.disruptions),
                            )
                        }.apply { reportedLines.addAll(this) }

                    // Pad with placeholders while more pages remain
                    if (stale != append) {
                        // Adds 8 minus (new items plus lastCount) mod 4 placeholders, so always 5
                        // to 8. For example, 5 items and lastCount 2 give 7 mod 4 = 3, hence 5
                        // placeholders.
                        repeat(8 - ((reportedLines.size + lastCount) % 4)) { reportedLines.add(SingleCountSource()) }
                    }

                    val category = DisruptedLinesSection(reportedLines, stale, append)
                    val lines = disruptedLines.value

                    if (lines != null) {
                        // New reports are merged into the existing section unless it is being refreshed
                        if (!viewModel.isRefresh && lines[transportCategory] != null) {
                            lines[transportCategory]?.run {
                                // Items with a count() of 1 are dropped before appending, and page
                                // and pageCount are taken from the newly built section.
                                items.removeAll { it.count() == 1 }
                                items.addAll(reportedLines)

                                page = category.page
                                pageCount = category.pageCount
                            }
                        } else {
                            // On refresh, or when the category has no section or a nulled one, the
                            // new section replaces it outright.
                            lines[transportCategory] = category
                        }
                        // Setting the value again, even to the same map, makes LiveData notify
                        // observers of the in-place change.
                        disruptedLines.value = lines
                    } else {
                        disruptedLines.value = mutableMapOf(transportCategory to category)
                    }
                } else {
                    val error =
                        EmptyLineReportsFailure().apply {
                            reason = "no line reports"
                            data = transportCategory
                        }

                    // An empty report list is reported as an EmptyLineReportsFailure tagged with
                    // the category, and no section is built.
                    viewModel.handleFailure(error)
                }
            }
        }
    }
}
