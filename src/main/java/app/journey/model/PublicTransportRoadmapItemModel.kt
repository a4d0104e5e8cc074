/*
 * Describes one public transport leg of a roadmap with its actual and base times, line, network,
 * stops, reservations, disruptions and notes. Besides the constructor values it keeps mutable
 * state: the same-journey schedules set later and four visibility flags. equals and hashCode
 * include all of that state, so expanding a section or attaching schedules makes the item unequal
 * to its earlier snapshot and changes its hash.
 */
package app.journey.model

import transport.TransportMode
import org.joda.time.DateTime
import java.util.ArrayList

class PublicTransportRoadmapItemModel(
  val mode: TransportMode,
  val line: LineModel,
  val disruptionLevel: Int,
  val hasAirConditioned: Boolean,
  val network: String,
  val direction: String,
  val waiting: Int,
  val isFirstPublicTransportSection: Boolean,
  val departureTime: DateTime,
  val baseDepartureTime: DateTime?,
  val departure: String,
  val arrivalTime: DateTime,
  val baseArrivalTime: DateTime?,
  val arrival: String,
  val inBetweenStations: List<String>,
  val onDemandReservations: ArrayList<Any?>,
  val disruptions: List<DisruptionModel>,
  val notes: ArrayList<Any?>
) : RoadmapItem(5) {
  /**
   * Null and an empty list differ. Null adds 0 to the hash, while an empty list adds 1, the
   * hashCode every empty java.util.List returns, and equals also tells them apart.
   */
  var sameJourneySchedules: List<SameJourneyScheduleModel>? = null
  var areStationsVisible = false
  var areBlockingDisruptionsVisible = false
  var areDisruptionsVisible = false
  /**
   * areNotesVisible is hashed last, so setting it to true lowers the hash by exactly 6.
   * areDisruptionsVisible comes two fields earlier, so setting it lowers the hash by 6 × 31² =
   * 5766.
   */
  var areNotesVisible = false

  override fun equals(other: Any?) = when {
    this === other -> true
    other !is PublicTransportRoadmapItemModel -> false
    mode != other.mode -> false
    line != other.line -> false
    disruptionLevel != other.disruptionLevel -> false
    hasAirConditioned != other.hasAirConditioned -> false
    network != other.network -> false
    direction != other.direction -> false
    areBlockingDisruptionsVisible != other.areBlockingDisruptionsVisible -> false
    waiting != other.waiting -> false
    sameJourneySchedules != other.sameJourneySchedules -> false
    isFirstPublicTransportSection != other.isFirstPublicTransportSection -> false
    departureTime != other.departureTime -> false
    baseDepartureTime != other.baseDepartureTime -> false
    departure != other.departure -> false
    arrivalTime != other.arrivalTime -> false
    baseArrivalTime != other.baseArrivalTime -> false
    arrival != other.arrival -> false
    inBetweenStations != other.inBetweenStations -> false
    areStationsVisible != other.areStationsVisible -> false
    onDemandReservations != other.onDemandReservations -> false
    // Disruptions are compared with DisruptionModel.equals item by item and in order, so a
    // reordered list makes the legs unequal.
    disruptions != other.disruptions -> false
    areDisruptionsVisible != other.areDisruptionsVisible -> false
    notes != other.notes -> false
    areNotesVisible != other.areNotesVisible -> false
    else -> true
  }

  override fun hashCode(): Int {
    var result = mode.hashCode()
    result = 31 * result + line.hashCode()
    result = 31 * result + disruptionLevel
    result = 31 * result + if (hasAirConditioned) 1231 else 1237
    result = 31 * result + network.hashCode()
    result = 31 * result + direction.hashCode()
    result = 31 * result + if (areBlockingDisruptionsVisible) 1231 else 1237
    result = 31 * result + waiting
    result = 31 * result + (sameJourneySchedules?.hashCode() ?: 0)
    result = 31 * result + if (isFirstPublicTransportSection) 1231 else 1237
    result = 31 * result + departureTime.hashCode()
    result = 31 * result + (baseDepartureTime?.hashCode() ?: 0)
    result = 31 * result + departure.hashCode()
    result = 31 * result + arrivalTime.hashCode()
    result = 31 * result + (baseArrivalTime?.hashCode() ?: 0)
    result = 31 * result + arrival.hashCode()
    result = 31 * result + inBetweenStations.hashCode()
    result = 31 * result + if (areStationsVisible) 1231 else 1237
    result = 31 * result + onDemandReservations.hashCode()
    result = 31 * result + disruptions.hashCode()
    result = 31 * result + if (areDisruptionsVisible) 1231 else 1237
    result = 31 * result + notes.hashCode()
    result = 31 * result + if (areNotesVisible) 1231 else 1237
    return result
  }

  override fun toString() = "PublicTransportRoadmapItemModel(mode=$mode, line=$line, disruptionLevel=$disruptionLevel, hasAirConditioned=$hasAirConditioned, network=$network, direction=$direction, areBlockingDisruptionsVisible=$areBlockingDisruptionsVisible, waiting=$waiting, sameJourneySchedules=$sameJourneySchedules, isFirstPublicTransportSection=$isFirstPublicTransportSection, departureTime=$departureTime, baseDepartureTime=$baseDepartureTime, departure=$departure, arrivalTime=$arrivalTime, baseArrivalTime=$baseArrivalTime, arrival=$arrival, inBetweenStations=$inBetweenStations, areStationsVisible=$areStationsVisible, onDemandReservations=$onDemandReservations, disruptions=$disruptions, areDisruptionsVisible=$areDisruptionsVisible, notes=$notes, areNotesVisible=$areNotesVisible)"
}
