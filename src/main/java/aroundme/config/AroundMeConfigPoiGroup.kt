package aroundme.config

import kotlinx.serialization.Serializable

/** Where a point-of-interest subcategory is offered as a filter. */
@Serializable
enum class AroundMeConfigPoiGroup {
    QUICK_FILTER_FREE_FLOATING,
    QUICK_FILTER_POI,
    STANDARD,
}
