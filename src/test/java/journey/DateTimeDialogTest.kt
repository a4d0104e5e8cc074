/*
 * Drives the date and time dialog inside a themed activity, as the journeys screen would. Each
 * test first initializes the journey SDK and builds the activity. It then gives the dialog its
 * mode and selected time through argument keys, shows it, and idles the main looper so that its
 * view exists. The first test registers a callback before the dialog opens. It switches to
 * arrival, sets a new hour, taps OK, and checks what the callback received and that the dialog
 * closed. The second test checks that the time button's label follows the picker.
 */
package journey

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.journey.config.DepartureMode
import app.journey.config.JourneySdk
import app.journey2.DateTimeDialogFragment
import com.valratix.mobi.R
import java.io.Serializable
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The date and time dialog hands the chosen mode and time back to its opener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DateTimeDialogTest {

    /**
     * Records the last mode and time handed back; both stay null until the dialog invokes it. It
     * is Serializable so that it can be put in the Bundle passed to setFragmentResult.
     */
    class Chosen : (DepartureMode, DateTime) -> Unit, Serializable {
        var mode: DepartureMode? = null
        var time: DateTime? = null
        override fun invoke(mode: DepartureMode, time: DateTime) { this.mode = mode; this.time = time }
    }

    @Test
    fun arrivalTabThenOkReturnsArrivalAndTheSelectedTime() {
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        // The theme is set on the activity before setup() runs onCreate, so views inflated
        // afterwards, the dialog's included, use it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        // Tomorrow at 9:30 keeps the selection in the future whenever the test runs. Seconds and
        // milliseconds are zeroed so that the final equality depends only on the hour change: with
        // hour 17 the expected time is tomorrow at 17:30.
        val selection = DateTime.now().plusDays(1).withTime(9, 30, 0, 0)
        val dialog = DateTimeDialogFragment()
        // The arguments say DEPARTURE, so an ARRIVAL result can only come from the tab tapped
        // below.
        dialog.arguments = bundleOf("journey:arg:dateTimeRepresents" to DepartureMode.DEPARTURE, "journey:arg:selection" to selection)
        val chosen = Chosen()
        // The result is set before show(). FragmentManager holds a result until a listener for its
        // key is registered, so the callback is waiting when the dialog looks for it.
        activity.supportFragmentManager.setFragmentResult(dialog.requestKey, bundleOf(DateTimeDialogFragment.CALLBACK_KEY to chosen))
        dialog.show(activity.supportFragmentManager, "date")
        // Runs the pending show transaction; without it requireView() throws because the view
        // isn't created yet.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        root.findViewById<View>(R.id.text_view_date_time_dialog_arrival).performClick()
        // The time button opens the clock, where a new time is picked.
        root.findViewById<View>(R.id.material_button_date_time_dialog_switch_to_time).performClick()
        // The time panel must be visible after the switch, or the picker set below is not the one
        // on screen.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.linear_layout_date_time_dialog_time).visibility)
        // Only the hour changes. The expected 17:30 keeps minute 30, so the picker must start from
        // the selection's time.
        root.findViewById<android.widget.TimePicker>(R.id.time_picker_date_time_dialog).hour = 17
        root.findViewById<View>(R.id.button_date_time_dialog_ok).performClick()
        // Lets the click's dismissal and callback run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DepartureMode.ARRIVAL, chosen.mode)
        assertEquals(selection.withHourOfDay(17), chosen.time)
        // Tapping OK removes the dialog from its fragment manager.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anAfternoonTimeReadsWithItsPmMarker() {
        JourneySdk.getInstance().initialize(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Qualanix) }.setup().get()
        val dialog = DateTimeDialogFragment()
        // Same 9:30 selection as the first test, so the picker starts at minute 30.
        dialog.arguments = bundleOf("journey:arg:dateTimeRepresents" to DepartureMode.DEPARTURE, "journey:arg:selection" to DateTime.now().plusDays(1).withTime(9, 30, 0, 0))
        dialog.show(activity.supportFragmentManager, "date")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        // Hour 15 with the kept minute 30 gives the 12-hour "3:30 PM" asserted below. No OK tap is
        // needed: the label follows the picker as it changes.
        root.findViewById<android.widget.TimePicker>(R.id.time_picker_date_time_dialog).hour = 15
        assertEquals("3:30 PM", root.findViewById<android.widget.TextView>(R.id.material_button_date_time_dialog_switch_to_time).text.toString())
    }
}
