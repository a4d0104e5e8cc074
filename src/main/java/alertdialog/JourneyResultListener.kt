package alertdialog

import android.os.Bundle
import e.a_2
import e.b_2
import n1.d1
import app.util.JourneyUtils

/**
 * Kind 0 takes an a_2 result and accepts only result code -1. Kind 1 takes a Boolean location
 * grant. Other kinds take a Boolean notification grant.
 */
class JourneyResultListener(private val fragment: RoadmapFragment, private val kind: Int) : b_2, d1 {

    override fun c(p: Any?) {
        when(kind) {

            0 -> {
                val result = p
                // -1 is Activity.RESULT_OK
                if ((result as a_2).e == -1) {
                    if (this.fragment.isRoadmapVisible) {
                        this.fragment.openJourneyDialog()
                    } else {
                        this.fragment.startLocationUpdates()
                    }
                }
            }

            1 -> {
                val value = p
                if (value as Boolean) {
                    if (JourneyUtils.isLocationProviderEnabled(this.fragment.X())) {
                        if (this.fragment.isRoadmapVisible) {
                            this.fragment.openJourneyDialog()
                        } else {
                            this.fragment.startLocationUpdates()
                        }
                    } else {
                        // Action kind 3 is passed so that the same dialog-or-updates choice is
                        // made once location settings resolve.
                        JourneyUtils.checkLocationSettings(this.fragment.X(), this.fragment.permissionLauncher, JourneyFragmentAction(this.fragment, 3))
                    }
                }
            }

            else -> {
                val granted = p as Boolean
                // A denial shows the notification dialog and does not subscribe.
                if (!granted) {
                    LineAlertNotificationDialog(this.fragment.X()).show()
                } else {
                    this.fragment.subscribeLineAlerts()
                }
            }
        }
    }

    override fun d(requestKey: String, bundle: Bundle) {
        // The stored callback is read back from the bundle. A missing value throws on the non-null
        // cast.
        this.fragment.onLocationDenied = bundle.getSerializable("journey:bundle:onAvoidDisruptionsClick") as () -> Unit
    }

}
