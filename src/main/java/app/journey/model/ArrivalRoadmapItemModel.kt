/*
 * Holds a roadmap arrival entry: time, place name, coordinates, and journey and car carbon values.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

internal data class ArrivalRoadmapItemModel(
    val arrivalTime: DateTime,
    val arrival: String,
    val arrivalCoord: LatLng,
    val journeyCarbon: Float,
    val carCarbon: Float
) : RoadmapItem(0)
