/*
 * One free-floating vehicle: position, distance, provider, type, battery, propulsion and a
 * deeplink string.
 */
package app.list.model

import com.google.android.gms.maps.model.LatLng
import freefloating.VehicleType

data class FreeFloatingModel(
    val id: String,
    val publicId: String,
    val coords: LatLng,
    val distance: Int,
    val providerName: String,
    val type: VehicleType,
    val battery: Int,
    val propulsion: String,
    val deeplink: String
)
