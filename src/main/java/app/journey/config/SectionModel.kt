package app.journey.config

import com.google.android.gms.maps.model.LatLng
import org.joda.time.DateTime

/**
 * Both coordinates may be null, so anything placing a section on a map must handle a missing
 * position.
 */
data class SectionModel(
    val departureTime: DateTime,
    val arrivalTime: DateTime,
    val departureAddress: String,
    val arrivalAddress: String,
    val departureCoordinates: LatLng?,
    val arrivalCoordinates: LatLng?,
    val mobilityType: MobilityType,
    val distance: Int,
    val duration: Int,
    val additionalInformation: Any?
)
