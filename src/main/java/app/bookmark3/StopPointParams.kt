/*
 * Line, stop area and stop point ids for terminus schedule lookups, with screen defaulting to map.
 */
package app.bookmark3

import aroundme.config.FilterType

data class StopPointParams(val lineId: String, val stopAreaId: String, val stopPointId: String, val screen: FilterType = FilterType.MAP)
