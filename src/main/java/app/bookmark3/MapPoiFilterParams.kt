/*
 * Carries map coordinates, zoom, point-of-interest filter ids and quick filter ids; the screen
 * defaults to FilterType.MAP, and toString labels the values Params.
 */
package app.bookmark3

import aroundme.config.FilterType
import com.google.android.gms.maps.model.LatLng

data class MapPoiFilterParams(
    val coords: LatLng,
    val zoom: Float,
    val poiFilterIds: ArrayList<String>,
    val poiQuickFilterIds: List<String>,
    val screen: FilterType = FilterType.MAP,
) {
    override fun toString(): String =
        "Params(coords=$coords, zoom=$zoom, poiFilterIds=$poiFilterIds, poiQuickFilterIds=$poiQuickFilterIds, screen=$screen)"
}
