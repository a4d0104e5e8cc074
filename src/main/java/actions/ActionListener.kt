package actions

import app.guidance.GuidanceFragment
import app.guidance.MapMode

/**
 * An action a screen's timer runs on it (RefreshFiltersTask's last kind, through
 * TransitUtils.invokeIfReady). Kind 4: while the guidance's map is on the user's position, the
 * camera moves to the user's last known location.
 */
class ActionListener(val fragment: GuidanceFragment, val kind: Int) : Runnable {
    override fun run() {
        if (fragment.mapMode != MapMode.ON_MY_POSITION) return
        val map = fragment.googleMap ?: return
        fragment.fusedLocationClient.lastLocation.addOnSuccessListener { it?.let { location -> fragment.moveToLocation(map, location) } }
    }
}
