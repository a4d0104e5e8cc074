/*
 * Declares a Retrofit call that searches for places around an object given by uri within a region.
 */
package app.api

import expert.PlacesNearby
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlacesNearbyService {

  /**
   * uri is encoded as one path segment. type_ and addPoiInfos each produce one type[] or
   * add_poi_infos[] parameter per element, and null arguments are omitted.
   */
  @GET("coverage/{region}/{uri}/places_nearby")
  suspend fun searchPlacesNearby(
    @Path("region") region: String,
    @Path("uri") uri: String,
    @Query("type[]") type_: List<String>?,
    @Query("filter") filter: String?,
    @Query("distance") distance: Int?,
    @Query("count") count: Int?,
    @Query("depth") depth: Int?,
    @Query("start_page") startPage: Int?,
    @Query("bss_stands") bssStands: Boolean?,
    @Query("add_poi_infos[]") addPoiInfos: List<String>?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("disable_disruption") disableDisruption: Boolean?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<PlacesNearby>
}
