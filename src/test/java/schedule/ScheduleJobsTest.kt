package schedule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.aroundme.ui.TimetableFragment
import app.dispatch.SearchViewModel
import app.domain3.AutoCompletionDomain
import app.params.SearchParams
import app.params.SearchResult
import app.schedule.FavoriteAdapter
import app.transit.FavoriteNextDeparturesModel
import app.transit.FavoriteStationModel
import app.transit.LineModel
import app.transit.StationModel
import app.stations.StationsFragment
import com.valratix.mobi.R
import com.google.android.gms.maps.model.LatLng
import landador.io.Outcome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import schedule.model.SessionHolder
import common.TransitStandIn

/**
 * The schedule's jobs from the app's start (QualanixApp opens the schedule session) over the transit stand-in.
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

    /** Opens [fragment] as the lines screen opens it: in the activity's container, online. */
    private fun <F : Fragment> open(fragment: F): F {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.custom })
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.custom, fragment).commitNow()
        return fragment
    }

    private fun texts(group: ViewGroup, id: Int): List<String> {
        for (i in 0 until 100) if (group.childCount == 0) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        return (0 until group.childCount).map { i -> group.getChildAt(i).let { if (id == View.NO_ID) it else it.findViewById<TextView>(id) } as TextView }.map { it.text.toString() }
    }

    @Test
    fun theStationsScreenListsTheStationsOfTheLine() {
        val fragment = open(StationsFragment().apply { arguments = bundleOf("schedule:arg:lineModel" to LineModel(id = "line:OST:T1", code = "T1")) })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_stations)
        val shown = texts(list, R.id.text_view_holder_station_name)
        // The four stop areas of the tramway; the rows laid out show their names.
        assertEquals(4, list.adapter!!.itemCount)
        assertTrue(shown.isNotEmpty() && listOf("Central Station", "Harbour", "Hospital", "Market Square").containsAll(shown))
    }

    @Test
    fun theDeparturesScreenShowsTheNextDeparturesOfEachDirection() {
        val fragment = open(TimetableFragment().apply {
            arguments = bundleOf(
                "schedule:arg:lineModel" to LineModel(id = "line:OST:T1", code = "T1"),
                "schedule:arg:stationModel" to StationModel("stop_area:OST:MKT", "Market Square", "", "", "", LatLng(0.0, 0.0)),
            )
        })
        val rows = texts(fragment.binding.departuresContainer, View.NO_ID)
        assertEquals(listOf("To Harbour (Ostvale)", "To Hospital (Ostvale)"), rows.map { it.substringBefore("   ") }.sorted())
    }

    @Test
    fun theFavouriteStationsGetTheirNextDeparturesAtOnceWhenPollingStartsAndTheirRowsListThem() {
        val viewModel = linesViewModel()
        val station = FavoriteStationModel("stop_area:OST:MKT", "Market Square", LatLng(0.0, 0.0), LineModel(id = "line:OST:T1", code = "T1"), 100)
        viewModel.stationBookmarksLiveData.value = listOf(station)
        viewModel.startPolling()
        for (i in 0 until 100) if (viewModel.linesLiveData.value == null) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        viewModel.pollingTask?.cancel()
        val departures = viewModel.linesLiveData.value as FavoriteNextDeparturesModel
        assertEquals("stop_area:OST:MKT", departures.stopAreaId)
        assertEquals(listOf("Harbour (Ostvale)", "Hospital (Ostvale)"), departures.nextDepartures.map { it.direction }.sorted())

        // The favourites page hands them to the station's row, which lists them a direction a row.
        val favorites = FavoriteAdapter { }.apply { this.favorites.add(station) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = favorites }
        activity.setContentView(list)
        favorites.updateDepartures(departures)
        assertEquals(listOf("Market Square"), texts(list, R.id.text_view_holder_favorite_name))
        val rows = texts(list.getChildAt(0).findViewById(R.id.recycler_view_holder_favorite_next_departures), R.id.text_view_holder_favorite_next_departure_direction)
        assertEquals(listOf("Harbour (Ostvale)", "Hospital (Ostvale)"), rows.sorted())
    }
}
