/*
 * Declares the suspending Retrofit endpoints for sessions, baskets, offers, payment means and
 * orders. The sessions call takes authToken as a query parameter and returns a token in a
 * SessionResponse. Every other call sends a vadToken in the Authorization header. The item and
 * validation calls address an existing basket through the cartId path segment. Each call returns a
 * Retrofit Response, so HTTP error statuses do not throw, and callers must check isSuccessful
 * before reading the body.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.service

import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadProduct
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.AddItemInBasketRequest
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.CreateBasketResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.OrdersRequest
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.OrdersResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.PaymentMeansResponse
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.rest.SessionResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from these annotations, and each relative path resolves
 * against the base URL of the Retrofit instance that creates it.
 */
internal interface EvTechVadBookRestService {

    /**
     * Creates a new basket for the user
     */
    @Headers("Content-Type: application/json")
    @POST("baskets")
    suspend fun createBasket(
            @Header("Authorization") vadToken: String
    ): Response<CreateBasketResponse>

    /**
     * Add an item in an existing basket in association to a product
     */
    @Headers("Content-Type: application/json")
    @POST("baskets/{cartId}/items")
    suspend fun addItemInBasket(
            @Header("Authorization") vadToken: String,
            @Body resquestBody: AddItemInBasketRequest,
            @Path("cartId") cartId: String,
            @Query("simulate") simulate: Boolean
    ): Response<Void>

    /**
     * Checks the basket named by cartId; with a Void body, only the HTTP status carries the
     * result.
     */
    @GET("baskets/{cartId}/validation")
    @Headers("Content-Type: application/json")
    suspend fun validateBasket(
            @Header("Authorization") vadToken: String,
            @Path("cartId") cartId: String
    ): Response<Void>

    /**
     * Asks for the creation of an order for the current basket
     */
    @Headers("Content-Type: application/json")
    @POST("orders")
    suspend fun orders(
            @Header("Authorization") vadToken: String,
            @Body requestBody: OrdersRequest
    ): Response<OrdersResponse>


    /**
     * Parses the offer list straight into EvTechVadProduct items; the Content-Type header is sent
     * even though this GET has no body.
     */
    @GET("offers")
    @Headers("Content-Type: application/json")
    suspend fun getOffers(@Header("Authorization") vadToken: String): Response<List<EvTechVadProduct>>

    /**
     * Reads the payment means as one string wrapped in PaymentMeansResponse.
     */
    @GET("payment/sogenactif/paymentmeans")
    @Headers("Content-Type: application/json")
    suspend fun paymentMeans(@Header("Authorization") vadToken: String): Response<PaymentMeansResponse>

    /**
     * Asks the creation of a session
     */
    @Headers("Content-Type: application/json")
    @POST("sessions")
    suspend fun sessions(
            @Query("authToken") authToken: String,
            @Query("hideMyAccount") hideMyAccount: Boolean,
            @Query("mticket") isMTicket: Boolean
    ): Response<SessionResponse>
}
