/*
 * Holds the arrival entry of a guidance list: time, place name, coordinates, and journey and car
 * carbon values.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

internal data class ArrivalGuidanceItemModel(
    val arrivalTime: DateTime,
    val arrival: String,
    val arrivalCoord: LatLng,
    val journeyCarbon: Float,
    val carCarbon: Float,
    override val duration: Int = -1
) : GuidanceItem(0)
