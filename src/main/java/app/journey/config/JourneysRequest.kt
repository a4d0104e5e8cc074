package app.journey.config

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

/** Journeys request details. */
class JourneysRequest() : Parcelable {

  /** The number of journeys to return. */
  var resultCount: Int? = null
  /** The minimal number of transfers in a journey result. */
  var minTransfers: Int? = null
  /** The transport modes requested if applicable. */
  var transportModes: Set<String> = setOf()
  /** The walking speed in meters per second. */
  var walkSpeed: Float? = null
  /** The biking speed in meters per second. */
  var bikeSpeed: Float? = null
  /** The driving speed in meters per second. */
  var carSpeed: Float? = null
  /** The ridesharing speed in meters per second. */
  var ridesharingSpeed: Float? = null
  /** The maximal number of changes in journeys result. */
  var maxTransfers: Int? = null
  /**
   * The journeys request schedule type, defining what schedules information is going to be computed
   * from.
   */
  var scheduleType: ScheduleMode = ScheduleMode.BASE_SCHEDULE
  /** The journeys request current date/time. */
  var dateTime: DateTime? = null
  /**
   * The journeys request time reference, to know if current datetime is a departure or an arrival
   * time.
   */
  var dateTimeRepresents: DepartureMode = DepartureMode.DEPARTURE
  /** The offset between the current time and departure time for car ridesharing requests. */
  var departureOffset: Int? = null
  /** The Landador stop area id of the place to go to. */
  var arrivalId: String = ""
  /** The label of the place to go to. */
  var arrivalName: String = ""
  /** The journeys request results sort preference mode. */
  var preference: PreferenceMode = PreferenceMode.INDIFFERENT
  /** Whether the user needs a wheelchair or not. */
  var wheelchair: Boolean? = null
  /** Whether the user needs a bike or not. */
  var bikeAllowed: Boolean? = null
  /** The maximum walking distance, in meters. */
  var walkingMaxDistance: Int? = null
  /** The maximum driving distance, in meters. */
  var maxCarDistance: Int? = null
  /** Whether to return the direct path for each mode as a path property. */
  var directPath: Boolean? = null
  /** The maximum walking duration, in seconds (used if no mode selected). */
  var walkingDuration: Int? = null
  /** The maximum bike duration, in seconds (used if no mode selected). */
  var bikeDuration: Int? = null
  /** The maximum driving duration, in seconds (used if no mode selected). */
  var carDuration: Int? = null
  /** The maximum ridesharing duration, in seconds (used if no mode selected). */
  var ridesharingDuration: Int? = null
  /** The maximum transport duration, in seconds (used if no mode selected). */
  var transportDuration: Int? = null
  /** The maximum walking duration, in seconds (used if walking mode selected). */
  var walkingMaxDuration: Int? = null
  /** The maximum bike duration, in seconds (used if bike mode selected). */
  var bikeMaxDuration: Int? = null
  /** The maximum driving duration, in seconds (used if car mode selected). */
  var carMaxDuration: Int? = null
  /** The maximum ridesharing duration, in seconds (used if ridesharing mode selected). */
  var ridesharingMaxDuration: Int? = null
  /** The maximum transport duration, in seconds (used if transport mode selected). */
  var transportMaxDuration: Int? = null
  /**
   * The max number of bike legs in journeys.
   *
   * Used only if using [bikeMaxDuration].
   */
  var bikeMaxCount: Int? = null
  /**
   * The max number of car legs in journeys.
   *
   * Used only if using [carMaxDuration].
   */
  var carMaxCount: Int? = null
  /**
   * The max number of ridesharing legs in journeys.
   *
   * Used only if using [ridesharingMaxDuration].
   */
  var ridesharingMaxCount: Int? = null
  /**
   * The walking access time penalty taken into account in the routing algorithm.
   *
   * This represents the time spent outside any of the possible transport modes, including walking,
   * biking, car parking...
   */
  var walkingPenalty: Int? = null
  /**
   * The bike access time penalty taken into account in the routing algorithm.
   *
   * This represents the time spent outside any of the possible transport modes, including walking,
   * biking, car parking...
   */
  var bikePenalty: Int? = null
  /**
   * The car access time penalty taken into account in the routing algorithm.
   *
   * This represents the time spent outside any of the possible transport modes, including walking,
   * biking, car parking...
   */
  var carPenalty: Int? = null
  /**
   * The ridesharing access time penalty taken into account in the routing algorithm.
   *
   * This represents the time spent outside any of the possible transport modes, including walking,
   * biking, car parking...
   */
  var ridesharingPenalty: Int? = null
  /**
   * The transport access time penalty taken into account in the routing algorithm.
   *
   * This represents the time spent outside any of the possible transport modes, including walking,
   * biking, car parking...
   */
  var transportPenalty: Int? = null
  /** The minimum transfer time taken into account for each transfer in a journey result. */
  var minWaitingTime: Int? = null
  /** The maximum transfer time taken into account for each transfer in a journey result. */
  var maxWaitingTime: Int? = null
  /** The waiting time factor making the router avoid long transfer times. */
  var waitingFactor: Int? = null
  /** The Landador stop area id of the place to depart from. */
  var departureId: String = ""
  /** The label of the place to depart from. */
  var departureName: String = ""
  /**
   * The factor defining the relative importance of shared mobility (bike/car) compared to
   * walking/transports.
   */
  var sharedPriceFactor: Float? = null
  /** The factor defining the relative importance of transports compared to walking. */
  var walkingFactor: Float? = null
  /**
   * Defines if filtering is enabled on result and the maximal amount of similar (same mode/same
   * lines/...) journeys potentially returned by the endpoint. It may return less journeys than that
   * value (even no journey), but never more than this value.
   */
  var filterCount: Int? = null
  /** The traveller type the journeys are computed for. */
  var travelerType: ConfigStyle = ConfigStyle.STANDARD
  /** The same-journey request's other parameters, as the roadmap reads them from its link. */
  var additionalTimeBeforeLastSectionTaxi: Int? = null
  var bikeMaxDistance: Int? = null
  var carMaxDistance: Int? = null
  var carSharedMaxDistance: Int? = null
  var carSharedMaxDuration: Int? = null
  var defaultTransfersCount: Int? = null
  var maxAdditionalTranferCount: Int? = null
  var maxCarNoParkDirectPathDuration: Int? = null
  var maxCarNoParkDuration: Int? = null
  var maxDuration: Int? = null
  var maxNbJourneys: Int? = null
  var maxTransfersCount: Int? = null
  var maxTransfersDuration: Int? = null
  var maxWaitingDuration: Int? = null
  var minTransfersDuration: Int? = null
  var taxiDuration: Int? = null
  var taxiMaxDistance: Int? = null
  var timeFrameDuration: Int? = null
  var carNoParkSpeed: Float? = null
  var carSharedSpeed: Float? = null
  var cyclingSpeed: Float? = null
  var taxiSpeed: Float? = null
  var disruptionActive: Boolean? = null
  /**
   * Ratio between the journey which is twice longer this journey and reference journey.
   *
   * It means that if [ratio] = 2 and a journey's duration is higher than the result of
   * [ratio] * referenceJourney duration, it is ignored.
   */
  var ratio: Float? = null
  /** Calculate isochrones (max/min journeys durations in geo-json (network boundaries). */
  var fastest: Boolean? = null

  /**
   * Android finds this companion through the static CREATOR field to rebuild instances from a
   * Parcel.
   */
  companion object CREATOR : Parcelable.Creator<JourneysRequest> {
    override fun createFromParcel(parcel: Parcel): JourneysRequest {
      return JourneyConfigParcelCreator().createFromParcel(parcel)
    }

    /**
     * Returns an array of the requested size with every slot null, for Parcelable array reading.
     */
    override fun newArray(size: Int): Array<JourneysRequest?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Only the origin and destination ids and labels are printed. The other request settings are
   * left out of the text.
   */
  override fun toString(): String {
    return """
            JourneysRequest(
                'departureId='$departureId', departureName='$departureName',
                'arrivalId='$arrivalId', arrivalName='$arrivalName' 
            )"
        """.trimIndent()
  }

  /**
   * The write order defines the parcel layout, so a reader must consume fields in exactly this
   * sequence. Adding, removing or reordering a line changes the layout for every later field.
   * Nullable values go through writeValue, which stores a type tag with each value so null
   * survives.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeValue(resultCount)
    parcel.writeValue(minTransfers)
    // An empty set of modes is written as null.
    parcel.writeValue(if (transportModes.isEmpty()) null else transportModes)
    parcel.writeValue(walkSpeed)
    parcel.writeValue(bikeSpeed)
    parcel.writeValue(carSpeed)
    parcel.writeValue(ridesharingSpeed)
    parcel.writeValue(maxTransfers)
    parcel.writeValue(scheduleType)
    parcel.writeValue(dateTime)
    parcel.writeValue(dateTimeRepresents)
    parcel.writeValue(departureOffset)
    // arrivalId and arrivalName are non-null, so they use writeString rather than
    // writeValue and carry no type tag.
    parcel.writeString(arrivalId)
    parcel.writeString(arrivalName)
    parcel.writeValue(preference)
    parcel.writeValue(wheelchair)
    parcel.writeValue(bikeAllowed)
    parcel.writeValue(walkingMaxDistance)
    parcel.writeValue(maxCarDistance)
    parcel.writeValue(directPath)
    parcel.writeValue(walkingDuration)
    parcel.writeValue(bikeDuration)
    parcel.writeValue(carDuration)
    parcel.writeValue(ridesharingDuration)
    parcel.writeValue(transportDuration)
    parcel.writeValue(walkingMaxDuration)
    parcel.writeValue(bikeMaxDuration)
    parcel.writeValue(carMaxDuration)
    parcel.writeValue(ridesharingMaxDuration)
    parcel.writeValue(transportMaxDuration)
    parcel.writeValue(bikeMaxCount)
    parcel.writeValue(carMaxCount)
    parcel.writeValue(ridesharingMaxCount)
    parcel.writeValue(walkingPenalty)
    parcel.writeValue(bikePenalty)
    parcel.writeValue(carPenalty)
    parcel.writeValue(ridesharingPenalty)
    parcel.writeValue(transportPenalty)
    parcel.writeValue(minWaitingTime)
    parcel.writeValue(maxWaitingTime)
    parcel.writeValue(waitingFactor)
    // departureId and departureName sit after the waiting-time fields, not beside the destination
    // strings, and a reader must expect them at this position.
    parcel.writeString(departureId)
    parcel.writeString(departureName)
    parcel.writeValue(sharedPriceFactor)
    parcel.writeValue(walkingFactor)
    parcel.writeValue(filterCount)
    parcel.writeValue(travelerType)
    // With ratio 2 and a 30-minute reference journey, any journey longer than 60 minutes is
    // ignored.
    parcel.writeValue(ratio)
    parcel.writeValue(fastest)
    parcel.writeValue(additionalTimeBeforeLastSectionTaxi)
    parcel.writeValue(bikeMaxDistance)
    parcel.writeValue(carMaxDistance)
    parcel.writeValue(carSharedMaxDistance)
    parcel.writeValue(carSharedMaxDuration)
    parcel.writeValue(defaultTransfersCount)
    parcel.writeValue(maxAdditionalTranferCount)
    parcel.writeValue(maxCarNoParkDirectPathDuration)
    parcel.writeValue(maxCarNoParkDuration)
    parcel.writeValue(maxDuration)
    parcel.writeValue(maxNbJourneys)
    parcel.writeValue(maxTransfersCount)
    parcel.writeValue(maxTransfersDuration)
    parcel.writeValue(maxWaitingDuration)
    parcel.writeValue(minTransfersDuration)
    parcel.writeValue(taxiDuration)
    parcel.writeValue(taxiMaxDistance)
    parcel.writeValue(timeFrameDuration)
    parcel.writeValue(carNoParkSpeed)
    parcel.writeValue(carSharedSpeed)
    parcel.writeValue(cyclingSpeed)
    parcel.writeValue(taxiSpeed)
    parcel.writeValue(disruptionActive)
  }
}
