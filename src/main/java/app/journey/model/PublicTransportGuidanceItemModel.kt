/*
 * Describes one public transport step in guidance: the line and direction, the boarding stop area
 * and route, the stops passed, and an optional connecting line. Most fields are fixed at
 * construction, but waiting, areStationsVisible and publicTransportConnectionDepartures can change
 * afterwards. All three feed equals and hashCode, so an item compares and hashes differently once
 * any of them is updated. duration and polylineIndex override members of GuidanceItem and are
 * folded in last.
 */
package app.journey.model

import com.google.android.gms.maps.model.LatLng
import transport.TransportMode
import org.joda.time.DateTime

class PublicTransportGuidanceItemModel(
  val mode: TransportMode,
  val direction: String,
  val line: LineModel,
  val fromStopAreaId: String,
  val routeId: String,
  val firstCoords: LatLng,
  var waiting: Int,
  val departureTime: DateTime,
  val departure: String,
  val arrival: String,
  val inBetweenStations: List<String>,
  val publicTransportConnectionMode: TransportMode?,
  val publicTransportConnectionLine: LineModel?,
  override val duration: Int,
  override val polylineIndex: Int
) : GuidanceItem(2) {
  var areStationsVisible = false
  /**
   * Starts null and, once set, is compared with DeparturesModel.equals, so two items differ if
   * their connection departures carry different passages, request times or real-time flags; null
   * hashes as 0.
   */
  var publicTransportConnectionDepartures: DeparturesModel? = null

  override fun equals(other : Any?) = when {
    this === other -> true
    other !is PublicTransportGuidanceItemModel -> false
    mode != other.mode -> false
    direction != other.direction -> false
    line != other.line -> false
    fromStopAreaId != other.fromStopAreaId -> false
    routeId != other.routeId -> false
    firstCoords != other.firstCoords -> false
    waiting != other.waiting -> false
    departureTime != other.departureTime -> false
    departure != other.departure -> false
    arrival != other.arrival -> false
    // The order of these checks does not change the result, only how early a mismatch returns
    // false.
    areStationsVisible != other.areStationsVisible -> false
    inBetweenStations != other.inBetweenStations -> false
    publicTransportConnectionMode != other.publicTransportConnectionMode -> false
    publicTransportConnectionLine != other.publicTransportConnectionLine -> false
    publicTransportConnectionDepartures != other.publicTransportConnectionDepartures -> false
    duration != other.duration -> false
    polylineIndex != other.polylineIndex -> false
    else -> true
  }

  override fun hashCode() : Int {
    var result = mode.hashCode()
    result = 31 * result + direction.hashCode()
    result = 31 * result + line.hashCode()
    result = 31 * result + fromStopAreaId.hashCode()
    result = 31 * result + routeId.hashCode()
    result = 31 * result + firstCoords.hashCode()
    // waiting is added as a raw Int, and ten fields are folded in after it, so for otherwise
    // identical items a waiting one higher raises the hash by 31^10, wrapping on Int overflow.
    result = 31 * result + waiting
    result = 31 * result + departureTime.hashCode()
    result = 31 * result + departure.hashCode()
    result = 31 * result + arrival.hashCode()
    result = 31 * result + if (areStationsVisible) 1231 else 1237
    result = 31 * result + inBetweenStations.hashCode()
    // The connection mode and line may be null when there is no connection; each null adds 0, and
    // two nulls count as equal.
    result = 31 * result + (publicTransportConnectionMode?.hashCode() ?: 0)
    result = 31 * result + (publicTransportConnectionLine?.hashCode() ?: 0)
    result = 31 * result + (publicTransportConnectionDepartures?.hashCode() ?: 0)
    result = 31 * result + duration
    result = 31 * result + polylineIndex
    return result
  }

  override fun toString() = "PublicTransportGuidanceItemModel(mode=$mode, direction=$direction, line=$line, fromStopAreaId=$fromStopAreaId, routeId=$routeId, firstCoords=$firstCoords, waiting=$waiting, departureTime=$departureTime, departure=$departure, arrival=$arrival, areStationsVisible=$areStationsVisible, inBetweenStations=$inBetweenStations, publicTransportConnectionMode=$publicTransportConnectionMode, publicTransportConnectionLine=$publicTransportConnectionLine, publicTransportConnectionDepartures=$publicTransportConnectionDepartures, duration=$duration, polylineIndex=$polylineIndex)"
}
