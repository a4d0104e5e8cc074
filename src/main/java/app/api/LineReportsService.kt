/*
 * Declares two Retrofit calls for line reports, both taking the same optional filters. One is
 * scoped to an object given by uri inside a region, and the other covers the whole region.
 */
package app.api

import expert.LineReports
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LineReportsService {

  /**
   * uri is percent-encoded as a single path segment, so a value containing a slash becomes %2F
   * rather than adding a path level.
   */
  @GET("coverage/{region}/{uri}/line_reports")
  suspend fun listLineReports(
    @Path("region") region: String,
    @Path("uri") uri: String,
    @Query("depth") depth: Int?,
    @Query("count") count: Int?,
    @Query("start_page") startPage: Int?,
    @Query("forbidden_uris[]") forbiddenUris: List<String>?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("since") since: LocalDateTime?,
    @Query("until") until: LocalDateTime?,
    @Query("filter_status[]") filterStatus: List<String>?,
    @Query("language") language: String?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,

  ): Response<LineReports>

  /**
   * Takes the same query parameters as listLineReports but has no uri path segment. Null arguments
   * are left out of the URL.
   */
  @GET("coverage/{region}/line_reports")
  suspend fun listLineReportsByRegion(
    @Path("region") region: String,
    @Query("depth") depth: Int?,
    @Query("count") count: Int?,
    @Query("start_page") startPage: Int?,
    @Query("forbidden_uris[]") forbiddenUris: List<String>?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("since") since: LocalDateTime?,
    @Query("until") until: LocalDateTime?,
    @Query("filter_status[]") filterStatus: List<String>?,
    @Query("language") language: String?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,

  ): Response<LineReports>
}
