/*
 * Stop area id for vehicle position lookups; screen defaults to the map filter.
 */
package app.bookmark3

import aroundme.config.FilterType

data class StopAreaParams2(val stopAreaId: String, val screen: FilterType = FilterType.MAP)
