/*
 * Feeds LineReportsDomain values straight into LineReportsHandler. It reads the resulting rows
 * from TrafficViewModel's disruptedLines map under the selected category, or reads the failure
 * posted on its errorChannel. Each report comes from report, which makes one disruption per level
 * given.
 */
package traffic

import app.alerts.EmptyLineReportsFailure
import app.domain.report.CommercialModeDomain
import app.domain.report.DisruptionDomain
import app.domain.report.LineDomain
import app.domain.report.LineReportDomain
import app.domain.report.LineReportsDomain
import app.domain.report.NetworkDomain
import app.domain.report.PeriodDomain
import app.filter.model.DisruptedLineModel
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import traffic.config.TrafficSdk

/** How line reports become a transport category's rows on the disruptions screen. */
@RunWith(RobolectricTestRunner::class)
class LineReportsHandlerTest {
    /**
     * Each level becomes one disruption carrying that level and an id made from the code and
     * level. For example, A with 101 gives dis:A:101.
     */
    private fun report(code: String, vararg levels: Int) = LineReportDomain(
        levels.map { DisruptionDomain("effect", "dis:$code:$it", it, "message", null, listOf(PeriodDomain(DateTime.now(), null)), "active", "title", "contributor") },
        LineDomain(code, "FF0000", CommercialModeDomain("commercial_mode:Bus", "Bus"), "line:$code", code, NetworkDomain("network:OST", "Ostvale Transit", emptyList()), "physical_mode:Bus", "FFFFFF"),
    )

    @Test
    fun linesTakeTheirMostSevereDisruptionAndLaterPagesReplaceThePlaceholders() {
        val viewModel = TrafficSdk.getInstance().viewModelFactory.create(TrafficViewModel::class.java)
        val category = viewModel.selectedCategory
        // The first batch is two bus lines, with levels 101 and 103 for A and 102 for B.
        LineReportsHandler(viewModel, category, 1)(LineReportsDomain(0, 2, listOf(report("A", 101, 103), report("B", 102))))
        val items = viewModel.disruptedLines.value!![category]!!.items
        // A keeps 103, the higher of its two levels, and B keeps its only level, 102.
        assertEquals(listOf("A" to 103, "B" to 102), items.filterIsInstance<DisruptedLineModel>().map { it.line.code to it.disruptionLevel })
        // More pages remain: two lines are padded with 8 - 2 % 4 placeholders.
        assertEquals(6, items.count { it.count() == 1 })

        // A second call for the same category merges into the existing rows instead of replacing
        // them.
        LineReportsHandler(viewModel, category, 1)(LineReportsDomain(2, 2, listOf(report("C", 101))))
        val merged = viewModel.disruptedLines.value!![category]!!.items
        // C is appended after A and B.
        assertEquals(listOf("A", "B", "C"), merged.filterIsInstance<DisruptedLineModel>().map { it.line.code })
        // No single-element placeholder rows remain after the merge.
        assertEquals(0, merged.count { it.count() == 1 })
    }

    @Test
    fun noReportIsAFailureOfItsCategory() {
        val viewModel = TrafficSdk.getInstance().viewModelFactory.create(TrafficViewModel::class.java)
        // An empty report list is fed to the handler.
        LineReportsHandler(viewModel, viewModel.selectedCategory, 1)(LineReportsDomain(0, 0, emptyList()))
        val failure = viewModel.errorChannel.value!!
        assertEquals(EmptyLineReportsFailure::class.java, failure.javaClass)
        // The failure is an EmptyLineReportsFailure whose data is the category the reports were
        // for.
        assertEquals(viewModel.selectedCategory, failure.data)
    }
}
