package schedule

import app.dispatch.SearchViewModel
import app.domain3.AutoCompletionDomain
import app.params.SearchParams
import app.params.SearchResult
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import schedule.model.SessionHolder
import common.TransitStandIn

/**
 * The rule the schedule's search rests on, from the app's start (QualanixApp opens the schedule session) over the transit
 * stand-in: lines before stations, and a history newest first. The jobs from the schedule tab: LinesBrowserTest.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleJobsTest {
    companion object {
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    private fun <T> await(run: ((Any?) -> Any?) -> Unit): T {
        var result: Any? = null
        run { result = it }
        for (i in 0 until 100) if (result == null) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        @Suppress("UNCHECKED_CAST")
        return (result as Outcome<*>).value as T
    }

    /** The lines screen's view model, as the session's factory builds it. */
    private fun linesViewModel(): SearchViewModel =
        SessionHolder.instance.component!!.providesViewModelFactory().create(SearchViewModel::class.java)

    @Test
    fun theSearchListsLinesBeforeStationsAndKeepsAHistoryNewestFirst() {
        val viewModel = linesViewModel()
        val found: List<AutoCompletionDomain> = await { viewModel.fetchAutoCompletionUseCase("", it, SearchParams("Park")) }
        assertEquals(listOf("line:OST:M1", "line:OST:12", "stop_area:OST:PRK"), found.map { it.line?.id ?: it.station!!.id })
        // Two chosen results go to the schedule database; an empty search lists them, the last chosen first.
        for (chosen in listOf(found[0], found[2])) await<Unit> { viewModel.saveToHistoryUseCase("", it, SearchResult(null, chosen.type, chosen.lines, chosen.station)) }
        val history: List<AutoCompletionDomain> = await { viewModel.fetchAutoCompletionUseCase("", it, SearchParams("")) }
        assertEquals(listOf("stop_area:OST:PRK", "line:OST:M1"), history.map { it.line?.id ?: it.station!!.id })
    }
}
