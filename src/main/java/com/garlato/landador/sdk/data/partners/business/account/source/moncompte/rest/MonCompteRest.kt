/*
 * Gson models and Retrofit endpoints for MonCompte's OAuth and profile REST calls. Nullable fields
 * with defaults let Gson leave absent JSON keys as null.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** Tokens of a MonCompte session. */
data class MonCompteAuth(
    @SerializedName("access_token") var accessToken: String? = null,
    @SerializedName("refresh_token") var refreshToken: String? = null,
    @SerializedName("token_type") var tokenType: String? = null
)

/** The account holder as the MonCompte profile service gives it. */
data class MonCompteUser(
    @SerializedName("firstname") var firstname: String? = null,
    @SerializedName("lastname") var lastname: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("portal_technical_id") var portalTechnicalId: String? = null,
    @SerializedName("portal_person_technical_id") var portalPersonTechnicalId: String? = null,
    @SerializedName("account_status") var accountStatus: String? = null,
    @SerializedName("courtesy") var courtesy: String? = null,
    @SerializedName("country") var country: String? = null
)

/** OAuth and profile calls of the MonCompte account service. */
interface MonCompteRestService {

    /**
     * Serves both the password grant and the refresh grant. Retrofit leaves out null form fields,
     * so a refresh request sends only grant_type and refresh_token.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun token(
        @Header("Authorization") authorization: String,
        @Field("grant_type") grantType: String,
        @Field("username") username: String? = null,
        @Field("password") password: String? = null,
        @Field("refresh_token") refreshToken: String? = null
    ): Response<MonCompteAuth>

    /**
     * Expects a bearer header, as built by bearerAuth in fetchUserInfo.
     */
    @GET("userinfo")
    suspend fun userInfo(@Header("Authorization") authorization: String): Response<MonCompteUser>

    /**
     * Uses the same basic OAuth header as the token endpoint; the token field holds whichever
     * token is being revoked.
     */
    @FormUrlEncoded
    @POST("oauth/revoke")
    suspend fun revoke(@Header("Authorization") authorization: String, @Field("token") token: String): Response<Void>
}
