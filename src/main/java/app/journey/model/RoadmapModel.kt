/*
 * Holds a computed itinerary: the display items, the path and the untyped sections, plus totals
 * such as travel duration, start and end times, distance, carbon, price and cycle-path share. The
 * ridesharing endpoints and the bike type may be null.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import journey.request.BikeJourneyType
import org.joda.time.DateTime
import java.util.ArrayList

data class RoadmapModel(
    val destinationRidesharingCoords: LatLng?,
    val originRidesharingCoords: LatLng?,
    val items: ArrayList<RoadmapItem>,
    val path : JourneyPath,
    val sections: ArrayList<Any>,
    val travelDuration: Int,
    val startTime: DateTime,
    val endTime: DateTime,
    val bikeJourneyType: BikeJourneyType?,
    val cyclePathPercent: Int,
    val cyclePaths: List<Any>,
    val price: PriceModel?,
    val calorie: String?,
    val carbon: Float,
    val distance: Float
)
