/*
 * Declares a Retrofit call that fetches free-floating vehicles near an object given by uri within
 * a region, and returns the raw HTTP response around a FreeFloatings body.
 */
package app.api

import expert.FreeFloatings
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FreeFloatingsNearbyService {

  /**
   * Each element of type_ becomes its own type[] parameter, and any null argument leaves its
   * parameter out of the URL.
   */
  @GET("coverage/{region}/{uri}/freefloatings_nearby")
  suspend fun listFreeFloatingsNearby(
    @Path("region") region: String,
    @Path("uri") uri: String,
    @Query("type[]") type_: List<String>?,
    @Query("distance") distance: Int?,
    @Query("count") count: Int?,
    @Query("coord") coord: String?,
    @Query("start_page") startPage: Int?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<FreeFloatings>
}
