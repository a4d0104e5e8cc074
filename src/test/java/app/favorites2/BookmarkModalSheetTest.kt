package app.favorites2

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import app.favorites.AddFavoriteStopAreaLineUseCase
import app.favorites.StopAreaLineParams
import bookmark.repository.BookmarkRepository
import bookmarks.BookmarkSdk
import com.google.android.gms.maps.model.LatLng
import com.valratix.mobi.R
import java.io.Serializable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The favorite item sheet: delete runs the favorites screen's delete action and closes the sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BookmarkModalSheetTest {

    // The schedule module's key, under which stations are saved.
    private val scheduleKey = "3m2Kvc6fW7NJjFJB6HbO9bCrczmbfBdA"

    /** What the favorites screen hands the sheet for a saved station and line. */
    class DeleteStation(val stopAreaId: String, val lineId: String) : () -> Unit, Serializable {
        override fun invoke() = AddFavoriteStopAreaLineUseCase(BookmarkRepository)("delete", {}, StopAreaLineParams(stopAreaId, lineId))
    }

    private fun api() = BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook)

    // Room refuses the main thread.
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    @Test
    fun deleteRemovesTheSavedStationAndClosesTheSheet() {
        BookmarkSdk.getInstance().init(ApplicationProvider.getApplicationContext())
        val tram = LineBookmark("line:OST:T1", "T1", "E2001A", "commercial_mode:Tramway", "Tramway",
            "physical_mode:Tramway", "network:OST", "Ostvale", "FFFFFF")
        offMain { api().saveStation(scheduleKey, StationBookmark("stop_area:OST:CEN", LatLng(47.0, 3.0), "Central Station", listOf(tram))) }

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Qualanix)
        val activity = controller.setup().get()
        val sheet = BookmarkModalBottomSheetFragment()
        sheet.arguments = bundleOf(
            "journey:arg:connectionModes" to HashSet<String>(), "journey:arg:isBikeSpecific" to false,
            "journey:arg:isStation" to true, "journey:arg:lineIds" to arrayListOf("line:OST:T1"),
            "journey:arg:modalMode" to ModalMode.TRANSPORTS_PLACES,
            "journey:arg:place" to JourneyPoint("stop_area:OST:CEN", "Central Station"),
            "journey:arg:place2" to JourneyPoint(), "journey:arg:travelId" to ""
        )
        // As the favorites screen opens it: the actions first, then the sheet under the same tag.
        activity.supportFragmentManager.setFragmentResult("bookmark:tag:ModalBottomSheetDialogFragment",
            bundleOf("app:bundle:onDeleteClick" to DeleteStation("stop_area:OST:CEN", "line:OST:T1")))
        sheet.show(activity.supportFragmentManager, "bookmark:tag:ModalBottomSheetDialogFragment")
        shadowOf(Looper.getMainLooper()).idle()

        val root = sheet.requireView()
        // A station offers no edit and no saved-journey button.
        assertEquals(View.GONE, root.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_edit).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_open_journey).visibility)
        root.findViewById<View>(R.id.material_button_bottom_sheet_dialog_modal_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)

        var station: StationBookmark? = null
        for (attempt in 1..100) {
            station = offMain { api().fetchStation(scheduleKey, "stop_area:OST:CEN", "line:OST:T1") }
            if (station == null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertNull(station)
    }
}
