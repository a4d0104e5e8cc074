/*
 * Map query holding coordinates, zoom level and physical mode identifiers, with screen defaulting
 * to the map filter.
 */
package app.bookmark3

import aroundme.config.FilterType
import com.google.android.gms.maps.model.LatLng

data class MapParams(
    val coords: LatLng,
    val zoom: Float,
    val physicalModes: ArrayList<String>,
    val screen: FilterType = FilterType.MAP
)
