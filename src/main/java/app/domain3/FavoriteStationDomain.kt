/*
 * A favorite stop area on one line, with its map coordinates and name.
 */
package app.domain3

import com.google.android.gms.maps.model.LatLng

data class FavoriteStationDomain(
    val coords: LatLng,
    val line: LineDomain,
    val name: String,
    val stopAreaId: String
)
