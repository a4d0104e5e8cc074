/*
 * Groups a point of interest's id, coordinates, name, postal address, type and provider, with a
 * database id that may be null.
 */
package app.bookmark

import com.google.android.gms.maps.model.LatLng

data class PoiBookmark(
        val databaseId: Long?,
        val id: String,
        val coords: LatLng,
        val name: String,
        val addressId: String,
        val addressLabel: String,
        val houseNumber: Int,
        val roadName: String,
        val postalCode: String,
        val city: String,
        val type: String,
        val typeId: String,
        val providerId: String,
        val additionalInformation: String
)
