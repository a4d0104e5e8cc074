/*
 * Declares the Hofund partner's account endpoints for Retrofit. Each one is a suspend call that
 * returns the raw Response, so callers must check the status and body themselves. Paths are
 * relative to the base URL of whichever Retrofit instance creates the service.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.hofund.service

import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundCreateAnonymous
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundLogin
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundToken
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundUser
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Account back-end calls of the Hofund partner. Every user answer carries the user and its tokens.
 */
interface HofundAccountRestService {

    @POST("users/anonymous")
    suspend fun createAnonymous(@Body createAnonymous: HofundCreateAnonymous): Response<HofundUser>

    @POST("users")
    suspend fun create(@Body user: HofundUser): Response<HofundUser>

    /**
     * A success carries no body to read, so callers can only check the status.
     */
    @DELETE("users/{id}")
    suspend fun delete(@Path("id") id: String): Response<Void>

    /**
     * The token goes in a JSON request body, not in an Authorization header.
     */
    @POST("users/info")
    suspend fun getInfo(@Body token: HofundToken): Response<HofundUser>

    /**
     * Form-encoded, so the email is sent as a form field rather than JSON.
     */
    @FormUrlEncoded
    @POST("users/password/forgot")
    suspend fun forgotPassword(@Field("email") email: String): Response<Void>

    @POST("login")
    suspend fun login(@Body login: HofundLogin): Response<HofundUser>

    @POST("users/transform")
    suspend fun transform(@Body user: HofundUser): Response<HofundUser>

    /**
     * The id is placed into the path, so the user body alone does not select which user is
     * updated.
     */
    @PUT("users/{id}")
    suspend fun update(@Path("id") id: String?, @Body user: HofundUser): Response<HofundUser>

    @PUT("users/{id}/password")
    suspend fun updatePassword(@Path("id") id: String?, @Body user: HofundUser): Response<HofundUser>

    /**
     * Answers with a whole user, as getInfo does, so the new tokens come back inside that user.
     */
    @POST("token/refresh")
    suspend fun getByRefreshToken(@Body token: HofundToken): Response<HofundUser>
}
