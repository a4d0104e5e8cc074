/*
 * Identifies an item by id, with screen defaulting to the map filter.
 */
package app.bookmark3

import aroundme.config.FilterType

data class IdParams2(val id: String, val screen: FilterType = FilterType.MAP)
