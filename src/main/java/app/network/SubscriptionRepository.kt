package app.network

import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import traffic.config.AppConfig
import traffic.config.TrafficSdk

/**
 * Credentials are read from TrafficSdk once, when the repository is constructed.
 */
class SubscriptionRepository(val config: AppConfig) {
    val alertCredentials = TrafficSdk.getInstance().alertCredentials
    val json = Json { encodeDefaults = true }


    val retrofit = lazy { KronosApiFactory(this, 1).invoke() as Retrofit }
    val okHttpClient = lazy { KronosApiFactory(this, 0).invoke() as OkHttpClient }
    /**
     * The first read of api builds the client and retrofit instances, each from its own new
     * KronosApiFactory.
     */
    private val apiLazy = lazy { KronosApiFactory(this, 2).invoke() as SubscriptionApi }

    val api by apiLazy
}
