/*
 * Holds the transit API client settings and builds the JSON format, HTTP client, Retrofit and
 * services from them. Each service is a Lazy: the first read of .value calls ServiceFactory or
 * ProviderCheck with this config and a kind number, casts the result, and caches it. A setting
 * read while a value is being built therefore stays fixed for that value from then on.
 */
package expert

import app.api.ApiService0
import app.api.ApiService10
import app.api.ApiService11
import app.api.ApiService12
import app.api.ApiService14
import app.api.ApiService17
import app.api.ApiService2
import app.api.ApiService20
import app.api.ApiService21
import app.api.ApiService24
import app.api.ApiService25
import app.api.ApiService26
import app.api.ApiService28
import app.api.ApiService4
import app.api.ApiService8
import app.api.ApiService9
import app.api.FreeFloatingsNearbyService
import app.api.JourneysService
import app.api.LineReportsService
import app.api.LinesService
import app.api.NetworksService
import app.api.PlacesNearbyService
import app.api.PlacesService
import app.api.PoisService
import app.api.PtObjectsService
import app.api.RouteService
import app.api.StopAreasService
import app.api.TerminusSchedulesService
import app.api.VehiclePositionsService
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Settings of the transit API client (base URL, token) and the pieces built from them on first
 * use: the JSON format, the OkHttp client, Retrofit and one lazy value per service.
 */
class ApiConfig {
    /** Base URL of the API, ending in "/"; read from the system property [BASE_URL_PROPERTY]. */
    @JvmField var url: String = System.getProperty(BASE_URL_PROPERTY, "")
    /**
     * TokenInterceptor reads this on every request to fill the Authorization header, so a change
     * applies from the next request on.
     */
    @JvmField var token: String = ""
    @JvmField var key: String? = null
    @JvmField var value: String? = null

    /** The API writes snake_case keys; keys the model does not know are skipped. */
    val json: Json = Json {
        // Without this, any key the API adds that a model lacks would make decoding throw.
        ignoreUnknownKeys = true
        // Maps property names to keys, e.g. feedPublishers to feed_publishers, so the model
        // classes keep camelCase names.
        namingStrategy = JsonNamingStrategy.SnakeCase
    }

    /**
     * Built by ServiceFactory kind 1 on first read. by lazy is synchronized by default, so
     * concurrent first reads build it only once.
     */
    val client: OkHttpClient by lazy { ServiceFactory(this, 1)() as OkHttpClient }
    /**
     * Kept as a Lazy rather than a delegate and reached through retrofit(). ServiceFactory kind 13
     * runs only on the first retrofit() call.
     */
    private val retrofit = lazy { ServiceFactory(this, 13)() as Retrofit }
    fun retrofit(): Retrofit = retrofit.value

    /**
     * The numbers are ServiceFactory kinds. Each is used once, except 16.
     */
    val journeysService = service<JourneysService>(3)
    val linePhysicalModesService = service<ApiService0>(0)
    val lineEffectsService = service<ApiService2>(2)
    val lineReportsService = service<LineReportsService>(5)
    val linesService = service<LinesService>(6)
    val networksService = service<NetworksService>(7)
    val physicalModesService = service<ApiService4>(4)
    val poiTypesService = service<ApiService8>(8)
    val poiVerticesService = service<ApiService9>(9)
    val priceService = service<ApiService10>(10)
    val lineReliabilitiesService = service<ApiService11>(11)
    val placeUriService = service<ApiService12>(12)
    val placesService = service<PlacesService>(15)
    val placesNearBy = service<PlacesNearbyService>(16)
    val lineMarginMinutesService = service<ApiService14>(14)
    /**
     * Same kind and type as placesNearBy, but a separate Lazy, so each of the two builds and keeps
     * its own instance.
     */
    val placesNearbyService2 = service<PlacesNearbyService>(16)
    val poisService = service<PoisService>(18)
    val placeMarginMinutesService = service<ApiService17>(17)
    val routeSchedulesService = service<ApiService20>(20)
    val routeService = service<RouteService>(22)
    val stopAreasService = service<StopAreasService>(23)
    val stopPointEffectsService = service<ApiService21>(21)
    val routeScheduleLineService = service<ApiService24>(24)
    val stopPointNodeService = service<ApiService25>(25)
    val terminusSchedulesService = service<TerminusSchedulesService>(27)
    val stopSchedulesService = service<ApiService26>(26)
    val stopPointReliabilitiesService = service<ApiService28>(28)
    val ptObjectsService = service<PtObjectsService>(19)
    /**
     * These numbers are ProviderCheck kinds and are separate from the ServiceFactory kinds above.
     * Here T is Any, so nothing is cast to a service type.
     */
    val disruptionService = secondary<Any>(0)
    val vehiclePositionsService = secondary<VehiclePositionsService>(1)
    val freeFloatingsNearbyService = secondary<FreeFloatingsNearbyService>(11)

    @Suppress("UNCHECKED_CAST")
    private fun <T> service(index: Int): Lazy<T> = lazy { ServiceFactory(this, index)() as T }

    @Suppress("UNCHECKED_CAST")
    private fun <T> secondary(kind: Int): Lazy<T> = lazy { ProviderCheck(this, kind)() as T }

    companion object {
        /** System property that holds the base URL, e.g. the stand-in server's address. */
        const val BASE_URL_PROPERTY = "expert.base_url"
    }
}
