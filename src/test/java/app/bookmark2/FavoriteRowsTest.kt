/*
 * Builds the favorites pager for the transports category under Robolectric, takes the inner
 * RecyclerView from its first page, and gives it a station and a bike station. It then pushes a
 * departures refresh and an availability refresh through the pager's update methods. The station
 * refresh is keyed by line and stop area, and the bike refresh by point id. Only after that are
 * rows created and bound, so the holders render the refreshed models. The assertions read text
 * from each holder's binding and check that a click on the bike row reaches the pager's callback
 * with the item and an action code.
 */
package app.bookmark2

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.favorites2.TransportCategory
import app.view.holder.FavoriteBssStationParkingBinding
import bookmarks.BookmarkSdk
import com.google.android.gms.maps.model.LatLng
import com.valratix.mobi.R
import model.DepartureDisplay
import model.FavoriteBssStationModel
import model.FavoriteItem
import model.FavoriteStationModel
import model.LineModel
import model.PoiAvailabilityDisplay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The transports page of the favorites: a station row with its next departures, a bike station row with its availability. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteRowsTest {

    @Test
    fun stationShowsDeparturesAndBikeStationItsAvailability() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BookmarkSdk.getInstance().init(app)
        // Every callback is kept as an item and action pair, so the final check compares the whole
        // list in order.
        val taps = ArrayList<Pair<FavoriteItem, Int>>()
        // The pager is given a single category, which puts the transports page at position 0.
        val pager = FavoritePagerAdapter(arrayListOf(TransportCategory.TRANSPORTS)) { item, action -> taps.add(item to action) }
        // The parent is wrapped in the app theme so the page layout can resolve themed attributes
        // when it inflates.
        val page = pager.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.Theme_Qualanix)), 0)
        // The page is bound before its binding's trailing view is read as the row list.
        pager.onBindViewHolder(page, 0)
        val list = (page as FavoriteHolder).binding.trailingView as RecyclerView

        val line = LineModel("line:OST:M1", "M1", 0xFF0000, 0xFFFFFF, "metro", "Metro", "metro", "network:OST", "Ostvale")
        val station = FavoriteStationModel("stop_area:OST:CEN", "Central Station", LatLng(0.0, 0.0), line, false)
        val bike = FavoriteBssStationModel("poi:OST:BSS1", "Harbour bikes", "provider", "poi_type:bss")
        // The models are given in this order, which puts the station at row 0 and the bike station
        // at row 1; the positional bindings below rely on that.
        pager.updateTransports(MapMode.SHOW, listOf(station, bike))
        // The view model's refreshes, as the favorites screen hands them on.
        pager.updateStation("line:OST:M1", "stop_area:OST:CEN") {
            (it as FavoriteStationModel).nextDepartures = listOf(DepartureDisplay("Parkside", "20261217T090000", listOf("20261217T091000", "20261217T092500"), false))
        }
        // Of the availability values 60, 6, 0 and 9, the row later shows 9 as bikes and 6 as free
        // docks.
        pager.updateBssStation("poi:OST:BSS1") { (it as FavoriteBssStationModel).availability = PoiAvailabilityDisplay(60, 6, 0, 9, "OPEN") }

        // The inner adapter is driven directly with createViewHolder and bindViewHolder, so no
        // layout pass is needed.
        val rows = list.adapter!!
        val stationRow = rows.createViewHolder(list, rows.getItemViewType(0)).also { rows.bindViewHolder(it, 0) }
        val departures = (stationRow as TransportHolder).binding.textViewNextDepartures
        // The text is the direction followed by the hour and minute of each time in the list,
        // separated by two spaces. The separate single time argument does not appear in it.
        assertEquals("Parkside  09:10  09:25", departures.text.toString())
        assertEquals(View.VISIBLE, departures.visibility)
        // Once departures are present, the loading shimmer is hidden.
        assertEquals(View.GONE, stationRow.binding.shimmerFrameLayoutNextDepartures.visibility)

        val bikeRow = rows.createViewHolder(list, rows.getItemViewType(1)).also { rows.bindViewHolder(it, 1) }
        val badges: FavoriteBssStationParkingBinding = (bikeRow as StopHolder).binding
        assertEquals("9 bikes", badges.badge1TextView.text.toString())
        assertEquals("6 free docks", badges.badge2TextView.text.toString())
        // The click is expected to report the bike model with action 1 and nothing else.
        bikeRow.itemView.performClick()
        assertEquals(listOf(bike to 1), taps)
    }
}
