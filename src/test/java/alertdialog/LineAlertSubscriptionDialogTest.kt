/*
 * Checks which sections of a journey the line alert subscription dialog lists and how each row is
 * drawn. show() initialises the journey SDK, opens the dialog over a plain activity with the given
 * sections and returns the flexbox holding one child for each section shown. One test gives a bus
 * line and a transfer and expects only the line with its code, disruption, alert and arrow. The
 * other gives a lone walk and expects its duration, with no line badge and no arrow.
 */
package alertdialog

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import app.journey.model.SectionModel
import com.google.android.flexbox.FlexboxLayout
import com.valratix.mobi.R
import expert.SectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import transport.TransportMode

/** The subscription dialog shows the followed sections: transfers are left out, lines show code, disruption and alert. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LineAlertSubscriptionDialogTest {

    private fun show(vararg sections: SectionModel): FlexboxLayout {
        val app = ApplicationProvider.getApplicationContext<Application>()
        JourneySdk.getInstance().initialize(app)
        JourneySdk.getInstance().analyticsListener = JourneySelectionListener { _, _, _, _ -> }
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The two booleans are passed as they stand; only the section list changes between tests.
        val dialog = LineAlertSubscriptionDialog(ContextThemeWrapper(activity, R.style.Theme_Qualanix), true, false, sections.toList())
        dialog.show()
        // Each child of this flexbox is one section row, so childCount is the number of sections
        // the dialog kept.
        return dialog.findViewById(R.id.flexbox_layout_dialog_line_alert_subscription_sections)
    }

    @Test
    fun showsTheLineSectionsWithTheirCodeDisruptionAndAlert() {
        // The colour is an opaque blue in ARGB; a text colour of -1 is 0xFFFFFFFF, opaque white.
        // The duration is in seconds (600 is ten minutes).
        val bus = SectionModel(code = "12", color = 0xFF1565C0.toInt(), textColor = -1, commercialModeId = "commercial_mode:Bus",
            disruptionLevel = 103, duration = 600, lineId = "line:12", mode = TransportMode.PUBLIC_TRANSPORT,
            type = SectionType.PUBLIC_TRANSPORT, hasAlert = true)
        val transfer = SectionModel(code = "", color = 0, textColor = 0, commercialModeId = "", duration = 120,
            lineId = "", mode = TransportMode.WALKING, type = SectionType.TRANSFER)

        val sections = show(bus, transfer)
        // There is one child for two sections given: the transfer is left out.
        assertEquals(1, sections.childCount)
        val section = sections.getChildAt(0)
        val line = section.findViewById<ViewGroup>(R.id.frame_layout_journey_section_line)
        // The line code is drawn as the first child of the line frame.
        assertEquals("12", (line.getChildAt(0) as TextView).text.toString())
        // The status icon is shown because the section has a disruption level, and the alert icon
        // because hasAlert is true.
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.image_view_journey_section_status).visibility)
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.image_view_journey_section_alert).visibility)
        // An arrow follows the line row.
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.image_view_journey_section_arrow).visibility)
    }

    @Test
    fun aJourneyOfOneWalkShowsTheWalkWithItsDurationAndNoLine() {
        val walk = SectionModel(code = "", color = 0, textColor = 0, commercialModeId = "", duration = 300,
            lineId = "", mode = TransportMode.WALKING, type = SectionType.STREET_NETWORK)
        val section = show(walk).getChildAt(0)
        val distance = section.findViewById<TextView>(R.id.text_view_journey_section_distance)
        assertEquals(View.VISIBLE, distance.visibility)
        // The walk's 300 seconds are shown as 5 minutes (300 / 60), so the text starts with "5"
        // and a space before the unit.
        assertTrue(distance.text.startsWith("5 "))
        assertEquals(View.GONE, section.findViewById<View>(R.id.frame_layout_journey_section_line).visibility)
        // With the walk as the only section, there is no line badge and no arrow after it.
        assertEquals(View.GONE, section.findViewById<View>(R.id.image_view_journey_section_arrow).visibility)
    }
}
