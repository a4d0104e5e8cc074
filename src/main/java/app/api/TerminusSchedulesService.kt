/*
 * Declares a Retrofit call that fetches terminus schedules for an object given by uri in a region,
 * with optional time bounds and paging.
 */
package app.api

import expert.TerminusSchedules
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TerminusSchedulesService {

  /**
   * fromDatetime, untilDatetime and duration are each sent only when non-null, so a caller may
   * pass any subset of them. The datetimes go through Retrofit's string conversion, and
   * maxDateTimes and itemsPerSchedule are integers sent as given.
   */
  @GET("coverage/{region}/{uri}/terminus_schedules")
  suspend fun listTerminusSchedules(
    @Path("region") region: String,
    @Path("uri") uri: String,
    @Query("filter") filter: String?,
    @Query("from_datetime") fromDatetime: LocalDateTime?,
    @Query("until_datetime") untilDatetime: LocalDateTime?,
    @Query("duration") duration: Int?,
    @Query("depth") depth: Int?,
    @Query("count") count: Int?,
    @Query("start_page") startPage: Int?,
    @Query("max_date_times") maxDateTimes: Int?,
    @Query("forbidden_id[]") forbiddenId: List<String>?,
    @Query("forbidden_uris[]") forbiddenUris: List<String>?,
    @Query("calendar") calendar: String?,
    @Query("distance") distance: Int?,
    @Query("data_freshness") dataFreshness: String?,
    @Query("items_per_schedule") itemsPerSchedule: Int?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("direction_type") directionType: String?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,

  ): Response<TerminusSchedules>
}
