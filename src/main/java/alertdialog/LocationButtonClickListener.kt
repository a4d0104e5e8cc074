/*
 * Handles taps on a floating map button of RoadmapFragment, either centring the map on the
 * device's last known location or toggling the map type. With the location action, it reports the
 * tap through journeySelectionListener and then checks permission before location services. When
 * either is missing, it hides the roadmap and launches a request, and centring happens only once
 * services are confirmed. Any other action switches between normal and satellite maps and swaps
 * the button icon to match.
 */
package alertdialog

import landador.io.AnalyticsAction
import landador.io.ElementType
import android.Manifest
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valratix.mobi.R
import app.util.JourneyUtils
import app.journey.config.JourneyRouteState
import app.journey.config.RoadmapItem

/**
 * An action of 0 selects the location behaviour, and any other value selects the map-type toggle.
 * The button provides both the context and the icon being swapped.
 */
class LocationButtonClickListener(
    private val owner: RoadmapFragment,
    private val button: FloatingActionButton,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            ACTION_CURRENT_LOCATION -> {
                owner.journeySelectionListener?.onSelected(
                    JourneyRouteState.ROADMAP,
                    AnalyticsAction.TAP,
                    RoadmapItem.MY_POSITION,
                    ElementType.BUTTON,
                )

                // Both checks are made up front, but services are only looked at once permission
                // is held.
                val servicesEnabled = JourneyUtils.isLocationProviderEnabled(button.context)
                val hasPermission = JourneyUtils.hasFineLocationPermission(button.context)

                when {
                    // When permission is missing, this launches settingsLauncher with
                    // ACCESS_FINE_LOCATION, and the camera does not move on this click.
                    !hasPermission -> {
                        owner.isRoadmapVisible = false
                        owner.settingsLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                    else -> {
                        if (!servicesEnabled) {
                            owner.isRoadmapVisible = false
                            // The trailing lambda passed to checkLocationSettings performs the
                            // same last-location centring as the branch where services are already
                            // on.
                            JourneyUtils.checkLocationSettings(
                                button.context,
                                owner.permissionLauncher,
                            ) {
                                // A null map means nothing happens. lastLocation can also succeed
                                // with a null location when no fix is cached, and then the camera
                                // stays put.
                                owner.map?.let { mapInstance ->
                                    owner.fusedLocationClient.lastLocation
                                        .addOnSuccessListener { location ->
                                            location?.let {
                                                // newLatLng moves only the camera's target and keeps
                                                // the current zoom.
                                                mapInstance.animateCamera(
                                                    CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)),
                                                )
                                            }
                                        }
                                }
                            }
                        } else {
                            owner.map?.let { mapInstance ->
                                owner.fusedLocationClient.lastLocation
                                    .addOnSuccessListener { location ->
                                        location?.let {
                                            mapInstance.animateCamera(
                                                CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)),
                                            )
                                        }
                                    }
                            }
                        }
                    }
                }
            }
            else -> {
                // Only MAP_TYPE_NORMAL switches to satellite; any other type, including terrain or
                // hybrid, goes back to normal. With a null map the new type is normal and nothing
                // is set, yet the icon still changes.
                val currentType = owner.map?.mapType
                val newType = if (currentType == GoogleMap.MAP_TYPE_NORMAL) {
                    GoogleMap.MAP_TYPE_SATELLITE
                } else {
                    GoogleMap.MAP_TYPE_NORMAL
                }
                owner.map?.mapType = newType

                val iconRes = if (newType == GoogleMap.MAP_TYPE_SATELLITE) {
                    R.drawable.landador_journey_ic_map_type_satellite
                } else {
                    R.drawable.landador_journey_ic_map_type_standard
                }
                // The icon reflects the type just chosen, not the previous one.
                button.setImageDrawable(button.context.getDrawable(iconRes))
            }
        }
    }

    private companion object {
        private const val ACTION_CURRENT_LOCATION = 0
    }
}
