/*
 * Handles results coming back to RoadmapFragment from activity launches, permission requests and a
 * fragment result, with kind choosing what p carries. Each location path that ends in success
 * makes the same choice as JourneyFragmentAction kind 3: the journey dialog when the roadmap is
 * visible, location updates otherwise.
 */
package alertdialog

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import app.util.JourneyUtils

class JourneyResultListener(private val fragment: RoadmapFragment, private val kind: Int) : ActivityResultCallback<Any?>, FragmentResultListener {

    override fun onActivityResult(p: Any?) {
        when(kind) {

            0 -> {
                val result = p
                // -1 is Activity.RESULT_OK
                if ((result as ActivityResult).resultCode == -1) {
                    if (this.fragment.isRoadmapVisible) {
                        this.fragment.openJourneyDialog()
                    } else {
                        this.fragment.startLocationUpdates()
                    }
                }
            }

            1 -> {
                val value = p
                // Kind 1 treats p as the location permission answer. A denial does nothing here,
                // and a grant with the provider off goes through the settings check first.
                if (value as Boolean) {
                    if (JourneyUtils.isLocationProviderEnabled(this.fragment.requireContext())) {
                        if (this.fragment.isRoadmapVisible) {
                            this.fragment.openJourneyDialog()
                        } else {
                            this.fragment.startLocationUpdates()
                        }
                    } else {
                        JourneyUtils.checkLocationSettings(this.fragment.requireContext(), this.fragment.permissionLauncher) { JourneyFragmentAction(this.fragment, 3)() }
                    }
                }
            }

            else -> {
                // The last kind treats p as the notification permission answer: a denial shows
                // LineAlertNotificationDialog, and a grant subscribes to line alerts.
                val granted = p as Boolean
                if (!granted) {
                    LineAlertNotificationDialog(this.fragment.requireContext()).show()
                } else {
                    this.fragment.subscribeLineAlerts()
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // getSerializable returns null for a missing key, and the cast to a non-null function type
        // then throws.
        this.fragment.onLocationDenied = bundle.getSerializable("journey:bundle:onAvoidDisruptionsClick") as () -> Unit
    }

}
