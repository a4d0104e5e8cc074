/*
 * Declares two Retrofit calls for points of interest in a region: listPois lists those tied to an
 * object given by uri, and getPoi fetches them by id. Both return a Response wrapping a Pois body,
 * so a caller checks isSuccessful before reading body(), which is null on error statuses.
 */
package app.api

import expert.Pois
import org.joda.time.LocalDateTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PoisService {

  /**
   * The uri value fills a single path segment and is percent-encoded, so it cannot add path
   * levels. bssStands and addPoiInfos are sent alongside the common paging and filter parameters.
   */
  @GET("coverage/{region}/{uri}/pois")
  suspend fun listPois(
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
    @Query("bss_stands") bssStands: Boolean?,
    @Query("add_poi_infos[]") addPoiInfos: List<String>?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<Pois>

  /**
   * Unlike listPois, this call takes no filter parameter and places id after pois/ in the path.
   * The result is still a Pois collection rather than a single item.
   */
  @GET("coverage/{region}/pois/{id}")
  suspend fun getPoi(
    @Path("region") region: String,
    @Path("id") id: String,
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
    @Query("tags[]") tags: List<String>?,
    @Query("language") language: String?,
    @Query("original_id") originalId: String?,
    @Query("bss_stands") bssStands: Boolean?,
    @Query("add_poi_infos[]") addPoiInfos: List<String>?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<Pois>
}
