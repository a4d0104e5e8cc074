/*
 * Supplies one of three objects for the subscription repository, chosen by kind: an OkHttpClient
 * for 0, a Retrofit for 1 and a SubscriptionApi for any other value. The three form a chain
 * through owner: the Retrofit uses owner.okHttpClient.value and the API is created from
 * owner.retrofit.value, so asking for a later object reads the earlier one from owner. Server
 * choice and TLS setup both follow owner.config.
 */
package app.network

import authentication.RequestAuthenticator
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import functions.Supplier
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import traffic.config.AppConfig

class KronosApiFactory(private val owner: SubscriptionRepository, private val kind: Int) : Supplier {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val builder: OkHttpClient.Builder
            if (owner.config == AppConfig.SBX) {
                // Sandbox sockets use the platform default trust manager, which is also passed for chain cleaning
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the platform's default trust store.
                trustManagerFactory.init(null as KeyStore?)
                val defaultTrustManagers = trustManagerFactory.trustManagers
                // Anything other than exactly one X509TrustManager throws IllegalStateException
                // here, before a socket factory is built.
                check(defaultTrustManagers.size == 1 && defaultTrustManagers.first() is X509TrustManager) {
                    "Unexpected default trust managers:" + Arrays.toString(defaultTrustManagers)
                }
                val trustManager = defaultTrustManagers.first() as X509TrustManager
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
                builder = OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.socketFactory, trustManager)
            } else {
                builder = OkHttpClient.Builder()
            }
            // Connect, write and read each time out after 15 seconds, for sandbox and other
            // configs alike.
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.writeTimeout(15, TimeUnit.SECONDS)
            builder.readTimeout(15, TimeUnit.SECONDS)
            builder.authenticator(RequestAuthenticator(owner, 15))
            builder.build()
        }
        1 -> Retrofit.Builder()
            .baseUrl(
                // The setting points the client at a stand-in server on this machine.
                System.getProperty("alerts.base_url") ?: when (owner.config) {
                // Without the property, each listed AppConfig picks its own base URL; Retrofit
                // requires the trailing slash each one ends with.
                AppConfig.PRD -> "https://production.api.example/"
                AppConfig.TEST -> "https://test.api.example/"
                    AppConfig.SBX -> "https://sandbox.api.example/"
                })
            .client(owner.okHttpClient.value)
            .addConverterFactory(owner.json.asConverterFactory("application/json".toMediaType()))
            .build()
        else -> owner.retrofit.value.create(SubscriptionApi::class.java)
    }
}
