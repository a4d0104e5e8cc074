/*
 * Builds SearchViewModel from the session component's factory and drives two of its use cases
 * through a callback helper. A line is saved to the history twice, then an autocompletion with an
 * empty query reads the history back and must hold that line once. await hands each use case a
 * callback that stores its result, polls for it, and unwraps the Outcome.
 */
package app.travel

import app.departures.SearchResultType
import app.dispatch.SearchViewModel
import app.domain3.AutoCompletionDomain
import app.domain3.LineDomain
import app.domain3.NetworkDomain
import app.params.SearchParams
import app.params.SearchResult
import common.TransitStandIn
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import schedule.model.SessionHolder

/** The lines search's history: a picked line is saved in the autocompletion cache and listed by an empty search. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {
    companion object {
        /**
         * Applied once around the whole class.
         */
        @ClassRule @JvmField val transit = TransitStandIn()
    }

    /**
     * run receives a callback that stores the answer. Up to 100 rounds of a 50 ms sleep followed
     * by a main-looper idle wait for it (about 5 s). If nothing arrives, the cast of null to
     * Outcome fails the test.
     */
    private fun await(run: ((Any?) -> Any?) -> Unit): Any? {
        var result: Any? = null
        run { result = it }
        // Thread.sleep returns Unit, and also chains the looper idle after each sleep.
        for (i in 0 until 100) if (result == null) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        return (result as Outcome<*>).value
    }

    @Test
    fun aPickedLineIsListedOnceInTheHistory() {
        // component!! fails here if the session holds no component yet.
        val viewModel = SessionHolder.instance.component!!.providesViewModelFactory().create(SearchViewModel::class.java)
        // A positional line domain with id "line:OST:T1" and name "Tramway 1". Both are checked in
        // the history below.
        val line = LineDomain("T1", "E30613", "commercial_mode:Tramway", "Tramway", 0, "line:OST:T1", "Tramway 1",
            NetworkDomain("network:OST", "Ostvale"), "physical_mode:Tramway", "FFFFFF")
        // Picked twice: the second time the line is already linked to an entry, so nothing is added.
        repeat(2) { await { viewModel.saveToHistoryUseCase("", it, SearchResult(null, SearchResultType.LINE, listOf(line), null)) } }
        // The history is unwrapped from the Outcome as a list of autocompletion entries.
        @Suppress("UNCHECKED_CAST")
        val history = await { viewModel.fetchAutoCompletionUseCase("", it, SearchParams("")) } as List<AutoCompletionDomain>
        // One entry only, for the picked line, although the line was saved twice.
        assertEquals(listOf("line:OST:T1"), history.map { it.line!!.id })
        assertEquals(listOf("Tramway 1"), history.map { it.line!!.name })
    }
}
