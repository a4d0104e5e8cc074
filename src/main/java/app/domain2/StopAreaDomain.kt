package app.domain2

import com.google.android.gms.maps.model.LatLng

/**
 * Bookmarked points must not refer back here: hashCode and toString recurse.
 */
data class StopAreaDomain(
    val bookmarks: ArrayList<StopPointDomain>,
    val coords: LatLng,
    val id: String,
    val label: String,
    val lines: ArrayList<LineDomain>,
    val name: String
)
