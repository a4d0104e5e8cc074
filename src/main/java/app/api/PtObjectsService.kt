/*
 * Declares a Retrofit call that searches the pt_objects endpoint of a region by the text q,
 * optionally narrowed by the type and admin_uri lists.
 */
package app.api

import expert.PtObjects
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PtObjectsService {

  /**
   * Both list arguments repeat their bracketed key once per element, and filter is passed through
   * as a raw string.
   */
  @GET("coverage/{region}/pt_objects")
  suspend fun searchPtObjects(
    @Path("region") region: String,
    @Query("q") q: String?,
    @Query("type[]") type_: List<String>?,
    @Query("count") count: Int?,
    @Query("admin_uri[]") adminUri: List<String>?,
    @Query("depth") depth: Int?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("disable_disruption") disableDisruption: Boolean?,
    @Query("filter") filter: String?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<PtObjects>
}
