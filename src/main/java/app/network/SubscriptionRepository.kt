package app.network

import kotlinx.serialization.json.Json
import traffic.config.AppConfig
import traffic.config.TrafficSdk

/**
 * Credentials are read from TrafficSdk once, when the repository is constructed.
 */
class SubscriptionRepository(private val config: AppConfig) {
    private val alertCredentials = TrafficSdk.getConfig().alertCredentials
    private val json = Json { encodeDefaults = true }


    private val retrofitLazy = lazy { SubscribeApiFactory().create(this) }
    private val clientLazy = lazy { SubscribeApiFactory().createClient(this) }
    /**
     * The first read of api builds the client and retrofit instances, each from its own new
     * SubscribeApiFactory.
     */
    private val apiLazy = lazy { SubscribeApiFactory().createApi(clientLazy.value, retrofitLazy.value) }

    val api by apiLazy
}
