/*
 * Runs one RoadmapFragment step chosen by kind, so one class can serve as each of the fragment's
 * no-argument callbacks. Kinds 1 to 4 drive the location flow: a permission request, location
 * updates or the journey dialog. Kind 0 hands back the view-model factory, and any other kind runs
 * the line-alert notification flow.
 */
package alertdialog

import android.Manifest
import android.os.Build

class JourneyFragmentAction(private val fragment: RoadmapFragment, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {

            0 -> {
                return fragment.viewModelFactory
            }

            1 -> {
                this.fragment.isRoadmapVisible = true
                this.fragment.settingsLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }

            2 -> {
                this.fragment.startLocationUpdates()
            }

            3 -> {
                // JourneyResultListener uses kind 3 as the callback after the location settings
                // check, so it ends in the same choice that listener makes after a granted result.
                if (this.fragment.isRoadmapVisible) {
                    this.fragment.openJourneyDialog()
                } else {
                    this.fragment.startLocationUpdates()
                }
                return Unit
            }

            4 -> {
                this.fragment.openJourneyDialog()
            }

            else -> {
                val requireContext = this.fragment.requireContext()
                // From API 33 on, notifications need a runtime permission. A non-zero check result
                // launches the request instead of subscribing.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext, "android.permission.POST_NOTIFICATIONS") != 0) {
                        this.fragment.locationLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    } else {
                        this.fragment.subscribeLineAlerts()
                    }
                    return Unit
                }
                // Below API 33 notifications need no runtime permission, only the app-level switch
                if (!androidx.core.app.NotificationManagerCompat.from(requireContext).areNotificationsEnabled()) {
                    LineAlertNotificationDialog(requireContext).show()
                    return Unit
                }
                this.fragment.subscribeLineAlerts()
                return Unit
            }
        }
        return Unit
    }
}
