/*
 * Declares a Retrofit call that lists vehicle positions for an object given by uri in a region,
 * and returns the raw response around a VehiclePositions1 body.
 */
package app.api

import expert.VehiclePositions1
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VehiclePositionsService {

  /**
   * forbiddenUris is the only list argument, and it repeats its key per element. Any null argument
   * is omitted.
   */
  @GET("coverage/{region}/{uri}/vehicle_positions")
  suspend fun listVehiclePositions(
    @Path("region") region: String,
    @Path("uri") uri: String,
    @Query("depth") depth: Int?,
    @Query("count") count: Int?,
    @Query("filter") filter: String?,
    @Query("start_page") startPage: Int?,
    @Query("forbidden_uris[]") forbiddenUris: List<String>?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,
  ): Response<VehiclePositions1>
}
