/*
 * Holds one place's details, including optional map coordinates, as an immutable value.
 */
package app.bookmark3

import com.google.android.gms.maps.model.LatLng

data class PlaceDetails(
    val id: String,
    val coords: LatLng?,
    val name: String,
    val address: String,
    val addressId: String,
    val addressLabel: String,
    val houseNumber: Int,
    val postalCode: String,
    val city: String,
    val type: String,
    val typeId: String,
    val providerId: String,
) {
    /**
     * Lists all twelve fields under a Params label; a missing location prints as coords=null.
     */
    override fun toString(): String =
        "Params(id=$id, coords=$coords, name=$name, address=$address, addressId=$addressId, " +
            "addressLabel=$addressLabel, houseNumber=$houseNumber, postalCode=$postalCode, city=$city, " +
            "type=$type, typeId=$typeId, providerId=$providerId)"
}
