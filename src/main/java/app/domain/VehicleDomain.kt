/*
 * Value type for a vehicle's LatLng position, integer bearing and speed, and an occupancy colour
 * scheme.
 */
package app.domain

import com.google.android.gms.maps.model.LatLng
import theme.ColorScheme

data class VehicleDomain(
    val bearing: Int,
    val coord: LatLng,
    val occupancy: ColorScheme,
    val speed: Int
)
