/*
 * Holds one free-floating vehicle's position, battery, distance, provider, deeplink, propulsion
 * and vehicle type, compared field by field as a data class.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng
import freefloating.VehicleType

data class FreeFloatingDomain(
    val battery: Int,
    val coords: LatLng,
    val deeplink: String,
    val distance: Int,
    val id: String,
    val propulsion: String,
    val providerName: String,
    val publicId: String,
    val type: VehicleType
)
