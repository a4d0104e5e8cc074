package app.domain2

import com.google.android.gms.maps.model.LatLng

/**
 * bookmarks pairs each line of the stop area with whether it is a favourite.
 */
data class StopAreaDomain(
    val bookmarks: ArrayList<Pair<LineDomain, Boolean>>,
    val coords: LatLng,
    val id: String,
    val label: String,
    val lines: ArrayList<LineDomain>,
    val name: String
)
