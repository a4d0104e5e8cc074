/*
 * Holds one vehicle's coordinates with its bearing, speed and occupancy color scheme.
 */
package app.transit

import com.google.android.gms.maps.model.LatLng
import theme.ColorScheme

data class VehicleJourneysPositionModel(
        val bearing: Int,
        val coord: LatLng,
        val occupancy: ColorScheme,
        val speed: Int
)
