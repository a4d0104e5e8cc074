/*
 * Holds available and total counts for bikes and car places beside a CarPark, an OccupancyStatus
 * and a properties map typed as Any, so readers must cast its values.
 */
package app.domain

import expert.CarPark
import journey.request.OccupancyStatus

data class PoiDomain(
    val availableBikes: Int,
    val availableBikePlaces: Int,
    val availableCarPlaces: Int,
    val availableCarPRMPlaces: Int,
    val carPark: CarPark,
    val coord: Coordinates,
    val name: String,
    val properties: Map<String, Any>,
    val status: OccupancyStatus,
    val totalBikeStands: Int,
    val totalCarPlaces: Int
)
