/*
 * Holds map coordinates, zoom and free-floating quick filter ids; the screen defaults to
 * FilterType.MAP, and toString labels the values Params.
 */
package app.bookmark3

import aroundme.config.FilterType
import com.google.android.gms.maps.model.LatLng

data class MapFreeFloatingParams(
    val coords: LatLng,
    val zoom: Float,
    val freeFloatingQuickFilterIds: List<String>,
    val screen: FilterType = FilterType.MAP,
) {
    override fun toString(): String =
        "Params(coords=$coords, zoom=$zoom, freeFloatingQuickFilterIds=$freeFloatingQuickFilterIds, screen=$screen)"
}
