/*
 * Describes a favourite station by its coordinates, line, name and stop area id.
 */
package app.domain2

import com.google.android.gms.maps.model.LatLng

data class FavoriteStationDomain(
    val coords: LatLng,
    val line: LineDomain,
    val name: String,
    val stopAreaId: String
)
