/*
 * Declares a Retrofit call that lists the lines of a region, using start_page and count for
 * paging, and returns the raw HTTP response around the parsed Lines body.
 */
package app.api

import expert.Lines
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LinesService {

  /**
   * start_page and count together select a page. since and until are LocalDateTime values that
   * Retrofit turns into text through its string conversion. Each list argument repeats its
   * bracketed key once per element, and null arguments are omitted.
   */
  @GET("coverage/{region}/lines")
  suspend fun listLines(
    @Path("region") region: String,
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
  ): Response<Lines>
}
