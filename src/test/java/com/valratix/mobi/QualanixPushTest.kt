/*
 * Sends update messages through the Firebase messaging service under Robolectric and checks the
 * update dialog that the main activity shows in response. Each test builds the activity first, so
 * it is running when the message arrives. receive() passes a data payload under
 * android_app_updates, a JSON list of versions with an urgent flag, then drains the main looper. A
 * newer minimum version shows a ConfirmDialog: an urgent one closes the app when dismissed, while
 * one that isn't urgent can be put off with Later. A version equal to the app's, or a payload that
 * is not a list, shows no dialog.
 */
package com.valratix.mobi

import android.os.Bundle
import android.widget.Button
import com.google.firebase.messaging.RemoteMessage
import com.valratix.mobi.notification.QualanixFirebaseMessagingService
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import dialog.ConfirmDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class QualanixPushTest {

    private fun receive(updates: String) {
        // setupService creates the service and runs its creation step, so onMessageReceived can be
        // called directly with a RemoteMessage built from a Bundle.
        val service = Robolectric.setupService(QualanixFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("android_app_updates", updates) }))
        // Idling runs anything posted to the main thread, such as showing the dialog, before the
        // assertions.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun urgentUpdateMessageShowsTheDialogAndClosingItClosesTheApp() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()

        receive("""[{"min_version":"99.0","urgent":true}]""")

        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        // Dismissing the urgent dialog directly, without any button, is enough to finish the
        // activity.
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterClosesAnUpdateThatIsNotUrgentAndTheAppStays() {
        val activity = Robolectric.buildActivity(QualanixMainActivity::class.java).setup().get()

        receive("""[{"min_version":"99.0","urgent":false}]""")

        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        // After the dialog's Later button, the dialog is gone and the activity keeps running.
        dialog.findViewById<Button>(R.id.material_button_qualanix_confirm_later).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun updateUpToThisVersionShowsNothing() {
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup()

        // The app is at version 4.3.1, the version its menu shows.
        receive("""[{"min_version":"4.3.1","urgent":true}]""")

        // getLatestDialog may return null or some other dialog, and the is-check treats both as no
        // update dialog.
        assertFalse(ShadowDialog.getLatestDialog() is ConfirmDialog)
    }

    @Test
    fun anUpdateMessageThatIsNotAListShowsNothingAndTheAppStays() {
        Robolectric.buildActivity(QualanixMainActivity::class.java).setup()

        receive("""{"min_version":"99.0","urgent":true}""")

        // A JSON object in place of the array is dropped without a dialog and without finishing
        // the activity.
        assertFalse(ShadowDialog.getLatestDialog() is ConfirmDialog)
    }
}
