/*
 * Immutable record of a saved point of interest; unlike AddressDomain, its coords is non-null, and
 * it carries its address fields plus type and provider identifiers.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng

data class FavoritePoiDomain(
    val id: String,
    val coords: LatLng,
    val name: String,
    val addressId: String,
    val address: String,
    val houseNumber: Int,
    val postalCode: String,
    val city: String,
    val type: String,
    val typeId: String,
    val providerId: String
)
