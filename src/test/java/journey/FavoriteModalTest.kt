/*
 * Opens the favourite bottom sheet in a themed activity, in the order the journeys screen uses.
 * The helper posts a delete action as a fragment result under the sheet's tag, then shows the
 * sheet under that same tag and idles the looper. In the no-journey-found mode, the test checks
 * that the unavailable-journey panel replaces the menu. It then checks that delete runs the
 * caller's action exactly once and closes the sheet.
 */
package journey

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.journey.config.JourneySdk
import app.journey2.FavoriteModalBottomSheetDialogFragment
import app.journey2.FavoriteModalMode
import com.valratix.mobi.R
import functions.Supplier
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.os.Looper

/** The favourite bottom sheet: a favourite with no journey offers search-other and delete (its menu from the journeys screen: JourneysScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoriteModalTest {

    /**
     * Counts how often the sheet calls it; it is Serializable so that it can ride in the Bundle.
     */
    class Count : Supplier, Serializable {
        var calls = 0
        /**
         * calls++ returns the old count and then increments, so after one tap calls is 1.
         */
        override fun invoke(): Any? = calls++
    }

    /**
     * Returns the activity with the sheet; the test here only needs the sheet.
     */
    private fun open(mode: FavoriteModalMode, onDelete: Count): Pair<AppCompatActivity, FavoriteModalBottomSheetDialogFragment> {
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so the sheet's views inflate with
        // it.
        controller.get().setTheme(R.style.Theme_Qualanix)
        val activity = controller.setup().get()
        val sheet = FavoriteModalBottomSheetDialogFragment()
        // The mode argument decides which panel the sheet shows.
        sheet.arguments = bundleOf("journey:arg:modalMode" to mode)
        // As the journeys screen opens it: the actions first, then the sheet.
        activity.supportFragmentManager.setFragmentResult("journey:tag:FavoriteModalBottomSheetDialogFragment",
            bundleOf("app:bundle:onDeleteClick" to onDelete))
        // The tag matches the key that the delete action was set under just above.
        sheet.show(activity.supportFragmentManager, "journey:tag:FavoriteModalBottomSheetDialogFragment")
        // Runs the show transaction so that requireView() returns the sheet's view.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sheet
    }

    @Test
    fun noJourneyFoundOffersDeleteWhichRunsTheCallersAction() {
        val onDelete = Count()
        val (_, sheet) = open(FavoriteModalMode.NO_JOURNEY_FOUND, onDelete)
        val root = sheet.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_unavailable_journey).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.constraint_layout_bottom_sheet_dialog_favorite_modal_menu).visibility)
        root.findViewById<View>(R.id.material_button_bottom_sheet_dialog_favorite_modal_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly 1: a second run of the action on one tap would fail here, as would none.
        assertEquals(1, onDelete.calls)
        // The delete tap also dismisses the sheet.
        assertFalse(sheet.isAdded)
    }
}
