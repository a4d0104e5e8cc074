package dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import host.NavigationCallback

/**
 * The Google Maps choice of the external-navigation dialog, from [activity] (kind 0 the main
 * activity, 1 the roadmap activity): turn-by-turn navigation to [destination], or the route from
 * [origin] in a browser when no maps app is installed; then [callback].
 */
class DialogAction(
    val callback: NavigationCallback,
    val origin: LatLng,
    val destination: LatLng,
    val activity: Activity,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${destination.latitude},${destination.longitude}")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.google.com/maps/dir/?api=1&origin=${origin.latitude},${origin.longitude}" +
                    "&destination=${destination.latitude},${destination.longitude}&travelmode=driving")))
        }
        callback()
    }
}
