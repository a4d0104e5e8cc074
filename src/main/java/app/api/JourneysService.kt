/*
 * Declares a single Retrofit call that asks the server to compute journeys within a region, with
 * each optional tuning argument mapped to one query parameter. Retrofit builds the URL from the
 * path template and from only the arguments that are non-null, so a caller can pass null for any
 * setting it wants left to the server's default. The result comes back wrapped in a Response, so
 * HTTP error statuses arrive as values rather than exceptions, while network failures still throw
 * from the suspending call.
 */
package app.api

import expert.Journeys
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit implements this interface at runtime through a proxy. The method is a suspend function,
 * so it must be called from a coroutine.
 */
interface JourneysService {

  /**
   * Only region is required, and it fills the path; from and to are plain strings sent as given.
   * datetime is a Joda LocalDateTime, which Retrofit turns into text through a registered string
   * converter or, failing that, through toString(), so the format on the wire depends on how
   * Retrofit is set up. Each list argument expands into repeated parameters: firstSectionMode =
   * [walking, bike] yields first_section_mode[]=walking&first_section_mode[]=bike, and an empty
   * list adds nothing. Floats are sent through toString, so 1.5f becomes 1.5.
   */
  @GET("coverage/{region}/journeys")
  suspend fun computeJourneys(
    @Path("region") region: String,
    @Query("from") from: String?,
    @Query("to") to: String?,
    @Query("datetime") datetime: LocalDateTime?,
    @Query("datetime_represents") datetimeRepresents: String?,
    @Query("max_nb_transfers") maxNbTransfers: Int?,
    @Query("min_nb_transfers") minNbTransfers: Int?,
    @Query("first_section_mode[]") firstSectionMode: List<String>?,
    @Query("last_section_mode[]") lastSectionMode: List<String>?,
    @Query("park_mode") parkMode: String?,
    @Query("max_duration_to_pt") maxDurationToPt: Int?,
    @Query("max_walking_duration_to_pt") maxWalkingDurationToPt: Int?,
    @Query("max_bike_duration_to_pt") maxBikeDurationToPt: Int?,
    @Query("max_bss_duration_to_pt") maxBssDurationToPt: Int?,
    @Query("max_car_duration_to_pt") maxCarDurationToPt: Int?,
    @Query("max_ridesharing_duration_to_pt") maxRidesharingDurationToPt: Int?,
    @Query("max_car_no_park_duration_to_pt") maxCarNoParkDurationToPt: Int?,
    @Query("max_taxi_duration_to_pt") maxTaxiDurationToPt: Int?,
    @Query("walking_speed") walkingSpeed: Float?,
    @Query("bike_speed") bikeSpeed: Float?,
    @Query("bss_speed") bssSpeed: Float?,
    @Query("car_speed") carSpeed: Float?,
    @Query("ridesharing_speed") ridesharingSpeed: Float?,
    @Query("car_no_park_speed") carNoParkSpeed: Float?,
    @Query("taxi_speed") taxiSpeed: Float?,
    @Query("forbidden_uris[]") forbiddenUris: List<String>?,
    @Query("allowed_id[]") allowedId: List<String>?,
    @Query("disruption_active") disruptionActive: Boolean?,
    @Query("data_freshness") dataFreshness: String?,
    @Query("max_duration") maxDuration: Int?,
    @Query("wheelchair") wheelchair: Boolean?,
    @Query("traveler_type") travelerType: String?,
    @Query("direct_path") directPath: String?,
    @Query("free_radius_from") freeRadiusFrom: Int?,
    @Query("free_radius_to") freeRadiusTo: Int?,
    @Query("direct_path_mode[]") directPathMode: List<String>?,
    @Query("partner_services[]") partnerServices: List<String>?,
    @Query("additional_time_after_first_section_taxi") additionalTimeAfterFirstSectionTaxi: Int?,
    @Query("additional_time_before_last_section_taxi") additionalTimeBeforeLastSectionTaxi: Int?,
    @Query("on_street_bike_parking_duration") onStreetBikeParkingDuration: Int?,
    @Query("criteria") criteria: String?,
    @Query("count") count: Int?,
    @Query("is_journey_schedules") isJourneySchedules: Boolean?,
    @Query("min_nb_journeys") minNbJourneys: Int?,
    @Query("max_nb_journeys") maxNbJourneys: Int?,
    @Query("bss_stands") bssStands: Boolean?,
    @Query("add_poi_infos[]") addPoiInfos: List<String>?,
    @Query("timeframe_duration") timeframeDuration: Int?,
    @Query("language") language: String?,
    @Query("equipment_details") equipmentDetails: Boolean?,
    @Query("max_walking_direct_path_duration") maxWalkingDirectPathDuration: Int?,
    @Query("max_taxi_direct_path_duration") maxTaxiDirectPathDuration: Int?,
    @Query("max_bss_direct_path_duration") maxBssDirectPathDuration: Int?,
    @Query("max_car_direct_path_duration") maxCarDirectPathDuration: Int?,
    @Query("max_bike_direct_path_duration") maxBikeDirectPathDuration: Int?,
    @Query("max_car_no_park_direct_path_duration") maxCarNoParkDirectPathDuration: Int?,
    @Query("max_ridesharing_direct_path_duration") maxRidesharingDirectPathDuration: Int?,
    @Query("depth") depth: Int?,
    @Query("max_waiting_duration") maxWaitingDuration: Int?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,

  ): Response<Journeys>
}
