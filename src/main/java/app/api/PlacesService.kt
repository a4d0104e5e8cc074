/*
 * Declares a Retrofit call for a text search of places in a region, and returns the raw HTTP
 * response around a PlacesResponse.
 */
package app.api

import expert.PlacesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlacesService {

  /**
   * q is nullable, so a null q sends no q parameter at all. placesProximityRadius is a Float that
   * is sent in its string form.
   */
  @GET("coverage/{region}/places")
  suspend fun searchPlaces(
    @Path("region") region: String,
    @Query("q") q: String?,
    @Query("type[]") type_: List<String>?,
    @Query("count") count: Int?,
    @Query("admin_uri[]") adminUri: List<String>?,
    @Query("depth") depth: Int?,
    @Query("disable_geojson") disableGeojson: Boolean?,
    @Query("from") from: String?,
    @Query("shape") shape: String?,
    @Query("shape_scope[]") shapeScope: List<String>?,
    @Query("places_proximity_radius") placesProximityRadius: Float?,
    @Query("_app_id") appId: String?,
    @Query("_screen_id") screenId: String?,

  ): Response<PlacesResponse>
}
