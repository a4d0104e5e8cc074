/*
 * Shows the line alert result dialog for both subscription outcomes and checks that its text names
 * which one happened and that OK closes it. A second test shows the dialog with no analytics
 * listener set.
 */
package alertdialog

import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import com.valratix.mobi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The result of a line alert subscription change tells the user which way it went. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LineAlertResultDialogTest {

    @Test
    fun resultDialogNamesTheSubscriptionState() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        JourneySdk.getInstance().initialize(app)
        JourneySdk.getInstance().analyticsListener = JourneySelectionListener { _, _, _, _ -> }
        val context = ContextThemeWrapper(app, R.style.Theme_Qualanix)
        // Each pair maps the subscribed flag to the string the dialog must show: true to the
        // subscribed message, false to the unsubscribed one.
        for ((subscribed, message) in listOf(true to R.string.journey_subscribed_to_alert_line,
                false to R.string.journey_unsubscribed_to_alert_line)) {
            // A new dialog is built for each pass of the loop, so the second pass does not see the
            // first dialog's text.
            val dialog = LineAlertResultDialog(context, subscribed)
            dialog.show()
            val text = dialog.findViewById<TextView>(R.id.text_view_dialog_line_alert_subscription_description)
            assertEquals(app.getString(message), text.text.toString())
            dialog.findViewById<TextView>(R.id.material_button_dialog_line_alert_subscription_ok).performClick()
            // OK must dismiss the dialog before the next pass begins.
            assertEquals(false, dialog.isShowing)
        }
    }

    @Test
    fun resultDialogShowsWithoutAnAnalyticsListener() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        JourneySdk.getInstance().initialize(app)
        // The listener is cleared on the shared JourneySdk instance, so this case shows the dialog
        // with no analytics callback to call.
        JourneySdk.getInstance().analyticsListener = null
        val dialog = LineAlertResultDialog(ContextThemeWrapper(app, R.style.Theme_Qualanix), true)
        dialog.show()
        assertEquals(true, dialog.isShowing)
    }
}
