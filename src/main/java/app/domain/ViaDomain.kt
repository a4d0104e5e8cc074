/*
 * Value type for an access point. coords may be null, and the entrance and exit flags are set
 * independently.
 */
package app.domain

import com.google.android.gms.maps.model.LatLng

data class ViaDomain(
    val accessPointCode: String,
    val coords: LatLng?,
    val name: String,
    val id: String,
    val isEntrance: Boolean,
    val isExit: Boolean
)
