/*
 * Pairs a POI id and type with its availability, which may be null.
 */
package model

import ui.transport.PoiType

data class FavoritePoiAvailabilityModel(
        val poiId: String,
        val poiType: PoiType,
        val availability: PoiAvailabilityDisplay?
)
