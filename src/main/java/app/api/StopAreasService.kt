/*
 * Declares a Retrofit call that lists the stop areas linked to an object given by uri within a
 * region, paged through start_page and count.
 */
package app.api

import expert.StopAreas
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StopAreasService {

  /**
   * A null argument drops its parameter, so passing null for count sends no page size. Each list
   * argument repeats its key once per element, and uri is percent-encoded as one segment.
   */
  @GET("coverage/{region}/{uri}/stop_areas")
  suspend fun listStopAreas(
    @Path("region") region: String,
    @Path("uri") uri: String,
    @Query("start_page") startPage: Int?,
    @Query("count") count: Int?,
    @Query("depth") depth: Int?,
    @Query("forbidden_id[]") forbiddenId: List<String>?,
    @Query("forbidden_uris[]") forbiddenUris: List<String>?,
    @Query("external_code") externalCode: String?,
    @Query("headsign") headsign: String?,
    @Query("odt_level") odtLevel: String?,
    @Query("data_freshness") dataFreshness: String?,
    @Query("distance") distance: Int?,
    @Query("since") since: LocalDateTime?,
    @Query("until") until: LocalDateTime?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("disable_disruption") disableDisruption: Boolean?,
    @Query("filter") filter: String?,
    @Query("tags[]") tags: List<String>?,
    @Query("language") language: String?,
    @Query("original_id") originalId: String?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<StopAreas>
}
