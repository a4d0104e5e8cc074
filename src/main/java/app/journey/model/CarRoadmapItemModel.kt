/*
 * Holds one car leg of a roadmap and gives it value semantics: equals, hashCode and toString all
 * cover the same seventeen constructor properties, two of which (the car-park availabilities) stay
 * mutable. equals walks the fields in declaration order and returns false at the first mismatch.
 * hashCode folds the same fields in the same order with the usual 31 multiplier, so the two stay
 * in step.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import transport.TransportMode
import transport.TransportMode2
import journey.request.Qualifier
import java.util.ArrayList

class CarRoadmapItemModel(
  val mode: TransportMode,
  val type: TransportMode2,
  val fromCoords: LatLng?,
  val toCoords: LatLng?,
  val departure: String,
  val arrival: String,
  val duration: Int,
  val distance: Float,
  val hasLowEmissionZoneOnPath: Boolean,
  var carParkAvailability: Availability?,
  var carParkPRMAvailability: Availability?,
  val carParkPoiId: String,
  val isTrafficJammed: Boolean,
  val trafficJamDelay: Int,
  val trafficJamPaths: ArrayList<Path2>,
  val polylineIndex: Int,
  val qualifier: Qualifier
) : RoadmapItem(3) {
  override fun equals(other : Any?) = when {
    this === other -> true
    other !is CarRoadmapItemModel -> false
    mode != other.mode -> false
    type != other.type -> false
    fromCoords != other.fromCoords -> false
    toCoords != other.toCoords -> false
    departure != other.departure -> false
    arrival != other.arrival -> false
    duration != other.duration -> false
    // compareTo rather than == makes NaN equal to NaN and tells 0.0f apart from -0.0f, which
    // matches Float.hashCode below; plain == would call 0.0f and -0.0f equal yet hash them
    // differently.
    distance.compareTo(other.distance) != 0 -> false
    hasLowEmissionZoneOnPath != other.hasLowEmissionZoneOnPath -> false
    carParkAvailability != other.carParkAvailability -> false
    carParkPRMAvailability != other.carParkPRMAvailability -> false
    carParkPoiId != other.carParkPoiId -> false
    isTrafficJammed != other.isTrafficJammed -> false
    trafficJamDelay != other.trafficJamDelay -> false
    // List equality goes element by element and depends on order, so the same paths in another
    // order make the items unequal.
    trafficJamPaths != other.trafficJamPaths -> false
    polylineIndex != other.polylineIndex -> false
    qualifier != other.qualifier -> false
    else -> true
  }

  override fun hashCode() : Int {
    var result = mode.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + (fromCoords?.hashCode() ?: 0)
    result = 31 * result + (toCoords?.hashCode() ?: 0)
    result = 31 * result + departure.hashCode()
    result = 31 * result + arrival.hashCode()
    result = 31 * result + duration
    result = 31 * result + distance.hashCode()
    // 1231 and 1237 are what java.lang.Boolean.hashCode returns for true and false, so flipping
    // this flag alone changes this step's result by 6 before the later multiplications.
    result = 31 * result + if (hasLowEmissionZoneOnPath) 1231 else 1237
    result = 31 * result + (carParkAvailability?.hashCode() ?: 0)
    result = 31 * result + (carParkPRMAvailability?.hashCode() ?: 0)
    result = 31 * result + carParkPoiId.hashCode()
    result = 31 * result + if (isTrafficJammed) 1231 else 1237
    result = 31 * result + trafficJamDelay
    result = 31 * result + trafficJamPaths.hashCode()
    result = 31 * result + polylineIndex
    result = 31 * result + qualifier.hashCode()
    return result
  }

  override fun toString() = "CarRoadmapItemModel(mode=$mode, type=$type, fromCoords=$fromCoords, toCoords=$toCoords, departure=$departure, arrival=$arrival, duration=$duration, distance=$distance, hasLowEmissionZoneOnPath=$hasLowEmissionZoneOnPath, carParkAvailability=$carParkAvailability, carParkPRMAvailability=$carParkPRMAvailability, carParkPoiId=$carParkPoiId, isTrafficJammed=$isTrafficJammed, trafficJamDelay=$trafficJamDelay, trafficJamPaths=$trafficJamPaths, polylineIndex=$polylineIndex, qualifier=$qualifier)"
}
