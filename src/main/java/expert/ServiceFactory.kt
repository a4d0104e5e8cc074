/*
 * Maps an integer index to a built object: a token-checking HTTP client, a Retrofit instance, or a
 * proxy for one of the API interfaces created through config. invoke evaluates its when on every
 * call, so each call to indices 1 and 13 builds a new client or Retrofit. The caller must cast the
 * Any? result to the type its index yields.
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
import app.api.PlacesService
import app.api.PlacesNearbyService
import app.api.PoisService
import app.api.PtObjectsService
import app.api.RouteService
import app.api.StopAreasService
import app.api.TerminusSchedulesService
import app.api.JourneysService
import app.api.LineReportsService
import app.api.LinesService
import app.api.NetworksService
import app.api.Marker
import functions.Supplier
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Lazily builds the HTTP client, the Retrofit instance or one of the API services
 * of [config], selected by [index].
 */
class ServiceFactory(
    private val config: ApiConfig,
    private val index: Int
) : Supplier {
    /**
     * Indices 0, 2 to 12 and 14 to 28 each create a service from config.retrofit(); only 1 and 13
     * build objects directly, and any index outside 0 to 28, including negatives, falls through to
     * the Marker service.
     */
    override fun invoke(): Any? = when (index) {
        0 -> config.retrofit().create(ApiService0::class.java)
        // A blank token throws before any client is built: takeIf returns null for it, so the
        // elvis branch runs, e.g. a token of only spaces fails the same way as an empty one.
        1 -> config.token.takeIf { it.isNotBlank() }?.let { OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            // Adds TokenInterceptor to the application interceptors, so every request made through
            // this client passes through it with access to config.
            interceptors().add(TokenInterceptor(config))
        }.build() } ?: throw RuntimeException("No Landador token provided.")
        2 -> config.retrofit().create(ApiService2::class.java)
        3 -> config.retrofit().create(JourneysService::class.java)
        4 -> config.retrofit().create(ApiService4::class.java)
        5 -> config.retrofit().create(LineReportsService::class.java)
        6 -> config.retrofit().create(LinesService::class.java)
        7 -> config.retrofit().create(NetworksService::class.java)
        8 -> config.retrofit().create(ApiService8::class.java)
        9 -> config.retrofit().create(ApiService9::class.java)
        10 -> config.retrofit().create(ApiService10::class.java)
        11 -> config.retrofit().create(ApiService11::class.java)
        12 -> config.retrofit().create(ApiService12::class.java)
        // Builds Retrofit from config.url and config.client rather than from the client of index
        // 1, decoding application/json bodies with config.json; Retrofit rejects a base URL that
        // is not a valid HTTP URL or whose path does not end in a slash.
        13 -> Retrofit.Builder().baseUrl(config.url).client(config.client).addConverterFactory(
            config.json.asConverterFactory("application/json".toMediaType())).build()
        14 -> config.retrofit().create(ApiService14::class.java)
        15 -> config.retrofit().create(PlacesService::class.java)
        16 -> config.retrofit().create(PlacesNearbyService::class.java)
        17 -> config.retrofit().create(ApiService17::class.java)
        18 -> config.retrofit().create(PoisService::class.java)
        19 -> config.retrofit().create(PtObjectsService::class.java)
        20 -> config.retrofit().create(ApiService20::class.java)
        21 -> config.retrofit().create(ApiService21::class.java)
        22 -> config.retrofit().create(RouteService::class.java)
        23 -> config.retrofit().create(StopAreasService::class.java)
        24 -> config.retrofit().create(ApiService24::class.java)
        25 -> config.retrofit().create(ApiService25::class.java)
        26 -> config.retrofit().create(ApiService26::class.java)
        27 -> config.retrofit().create(TerminusSchedulesService::class.java)
        28 -> config.retrofit().create(ApiService28::class.java)
        else -> config.retrofit().create(Marker::class.java)
    }
}
