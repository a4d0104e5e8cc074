package expert

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the token of [config] with every request, in the Authorization header.
 */
class TokenInterceptor(private val config: ApiConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", config.token).build())
}
