/*
 * Immutable value for one address; coords is nullable, so a position may be missing.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng

data class AddressDomain(
    val city: String,
    val coords: LatLng?,
    val id: String,
    val houseNumber: Int,
    val label: String,
    val name: String,
    val postalCode: String
)
