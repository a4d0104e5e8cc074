/*
 * Shows the line alert notification dialog over a plain activity and presses its settings button.
 * The activity's shadow records the started intent. The test expects the app notification settings
 * action for this package, and expects the dialog to close.
 */
package alertdialog

import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import com.valratix.mobi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Alerts need notifications: the dialog opens this app's notification settings and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LineAlertNotificationDialogTest {

    @Test
    fun settingsButtonOpensThisAppsNotificationSettings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        JourneySdk.getInstance().initialize(app)
        // A no-op analytics listener is set; the result dialog test covers the null case
        // separately.
        JourneySdk.getInstance().analyticsListener = JourneySelectionListener { _, _, _, _ -> }
        // As in the app, the dialog is shown over an activity (the roadmap's).
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The Qualanix theme is applied through the wrapper so the dialog's layout is inflated
        // with the app's theme.
        val dialog = LineAlertNotificationDialog(ContextThemeWrapper(activity, R.style.Theme_Qualanix))
        dialog.show()
        dialog.findViewById<TextView>(R.id.material_button_dialog_line_alert_subscription_notification_settings).performClick()
        // nextStartedActivity is null if nothing was started, so the next line would then fail
        // with a NullPointerException rather than an assertion message.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // Opening the settings also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
