/*
 * Search text with an optional position; screen defaults to the search filter.
 */
package app.bookmark3

import aroundme.config.FilterType
import com.google.android.gms.maps.model.LatLng

data class SearchParams(val search: String, val position: LatLng?, val screen: FilterType = FilterType.SEARCH)
