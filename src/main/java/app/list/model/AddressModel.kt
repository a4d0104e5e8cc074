/*
 * Immutable address record; data class equality compares every field, including coords and house
 * number.
 */
package app.list.model

import com.google.android.gms.maps.model.LatLng

data class AddressModel(
    val id: String,
    val name: String,
    val label: String,
    val coords: LatLng,
    val houseNumber: Int,
    val postalCode: String,
    val city: String,
)
