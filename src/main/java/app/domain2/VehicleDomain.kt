/*
 * Holds a vehicle's bearing, position, occupancy state and speed as one value.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng
import fb.OccupancyState

data class VehicleDomain(val bearing: Int, val coord: LatLng, val occupancy: OccupancyState, val speed: Int)
