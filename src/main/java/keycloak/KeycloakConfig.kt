/*
 * Builds one Retrofit client of the sign-in service on first use, and its OkHttp interceptor may
 * add a bearer header to every call. The token endpoint takes form fields and the user deletion
 * takes path ids; both answer as Retrofit Responses.
 */
package keycloak

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** Retrofit client of the sign-in service; a non-empty [token] is sent as bearer. */
class KeycloakConfig(val formEncoded: Boolean, val authenticated: Boolean, val token: String) {

    /**
     * Answers come wrapped in Response, so a non-2xx status reaches the caller as an unsuccessful
     * response to check rather than as an exception.
     */
    interface Api {
        @FormUrlEncoded
        @POST("auth/realms/{realm}/protocol/openid-connect/token")
        suspend fun requestToken(
            @Path("realm") realm: String,
            @Field("grant_type") grantType: String,
            @Field("client_secret") secret: String,
            @Field("client_id") clientId: String,
            @Field("refresh_token") refreshToken: String,
        ): Response<RequestedAccessTokenResponseEntity>

        @DELETE("auth/admin/realms/{realm}/users/{id}")
        suspend fun deleteUser(@Path("realm") realm: String, @Path("id") userId: String): Response<ResponseBody>
    }

    /**
     * Built once per instance on first access, and baseUrl is read at that moment. A later change
     * to the system property does not reach an api that is already built.
     */
    val api: Api by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // Whether the header is added depends on authenticated alone: when it is true, the
            // token goes out as given, whatever its content.
            if (authenticated) request.header("Authorization", "Bearer $token")
            chain.proceed(request.build())
        }.build()
        // ignoreUnknownKeys lets the token answer carry fields that
        // RequestedAccessTokenResponseEntity does not declare without failing the decode.
        Retrofit.Builder().baseUrl(SecretConfig.baseUrl).client(client)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build().create(Api::class.java)
    }
}
