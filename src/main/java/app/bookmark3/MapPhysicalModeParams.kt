/*
 * Carries map coordinates, zoom and physical mode names; the screen defaults to FilterType.MAP,
 * and toString labels the values Params.
 */
package app.bookmark3

import aroundme.config.FilterType
import com.google.android.gms.maps.model.LatLng

data class MapPhysicalModeParams(
    val coords: LatLng,
    val zoom: Float,
    val physicalModes: ArrayList<String>,
    val screen: FilterType = FilterType.MAP,
) {
    override fun toString(): String =
        "Params(coords=$coords, zoom=$zoom, physicalModes=$physicalModes, screen=$screen)"
}
