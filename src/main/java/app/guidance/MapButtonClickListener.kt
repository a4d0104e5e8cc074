/*
 * Handles clicks on the guidance map's floating buttons, choosing the action by kind: 0 centres
 * the map on the device location, and any other value toggles the map type. Both paths first
 * report a tap to the owner's journeySelectionListener. They then act through the owning
 * GuidanceFragment's map, location client and permission launcher.
 */
package app.guidance

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import app.journey.config.AnalyticsElement
import app.journey.config.JourneyRouteState
import app.util.JourneyUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valratix.mobi.R
import landador.io.AnalyticsAction
import landador.io.ElementType

@Suppress("TooManyFunctions")
internal class MapButtonClickListener(
    private val owner: GuidanceFragment,
    private val button: FloatingActionButton,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
            owner.journeySelectionListener?.onSelected(
                JourneyRouteState.GUIDANCE,
                AnalyticsAction.TAP,
                AnalyticsElement.LOCATION,
                ElementType.BUTTON,
            )
            val isProviderEnabled = JourneyUtils.isLocationProviderEnabled(button.context)
            // The checks run in order: a missing fine location permission launches the request,
            // otherwise a disabled provider opens the system location settings, and only with both
            // in place is the last location fetched and the map moved to it on the main thread,
            // and only when a map is attached.
            when {
                !JourneyUtils.hasFineLocationPermission(button.context) ->
                    owner.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)

                !isProviderEnabled ->
                    owner.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

                else ->
                    owner.googleMap?.let { map ->
                        owner.fusedLocationClient.lastLocation
                            .addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD) { location -> owner.moveToLocation(map, location) }
                    }
            }
        }
            else -> {
            owner.journeySelectionListener?.onSelected(
                JourneyRouteState.GUIDANCE,
                AnalyticsAction.TAP,
                AnalyticsElement.MAP_TYPE,
                ElementType.BUTTON,
            )
            // map type 1 switches to 2 (satellite), anything else back to 1 (standard)
            val (newMapType, newIcon) =
                if (owner.googleMap?.mapType == 1) {
                    2 to R.drawable.landador_journey_ic_map_type_satellite
                } else {
                    1 to R.drawable.landador_journey_ic_map_type_standard
                }
            owner.googleMap?.mapType = newMapType
            // Built after the type change so the description matches the new type; it is null when
            // no map is attached.
            button.contentDescription = owner.googleMap?.let { owner.buildMapTypeDescription(it, button.context) }
            button.setImageDrawable(button.context.getDrawable(newIcon))
        }
        }
    }
}
