/*
 * Pairs a stop area's id, name and LatLng coordinates with one LineDomain.
 */
package domain

import com.google.android.gms.maps.model.LatLng

data class FavoriteStationDomain(
        val coords: LatLng,
        val line: LineDomain,
        val name: String,
        val stopAreaId: String
)
