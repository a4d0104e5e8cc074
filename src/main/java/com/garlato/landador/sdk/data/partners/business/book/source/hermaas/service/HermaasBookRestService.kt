/*
 * Retrofit declarations for the Hermaas booking back-end: listing products, placing an order,
 * reading a customer's orders within departure dates, and pricing tickets. Each call suspends,
 * takes the Authorization header from the caller and returns a Response, so HTTP error statuses
 * arrive as unsuccessful responses rather than exceptions.
 */
package com.garlato.landador.sdk.data.partners.business.book.source.hermaas.service

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasGetPrice
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasOrder
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasProduct
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasPurchasing
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Booking back-end calls of the Hermaas partner.
 */
interface HermaasBookRestService {

    @GET("products")
    suspend fun products(@Header("Authorization") authorization: String): Response<List<HermaasProduct>>

    @POST("orders")
    suspend fun order(@Header("Authorization") authorization: String, @Body order: HermaasOrder): Response<HermaasPurchasing>

    /**
     * customerId is inserted into the path. Retrofit leaves out a query parameter whose value is
     * null, so either date bound can be omitted.
     */
    @GET("customers/{customerId}/orders")
    suspend fun ordersByCustomerAndDate(
        @Header("Authorization") authorization: String,
        @Path("customerId") customerId: String,
        @Query("min_departure_date") minDepartureDate: String?,
        @Query("max_departure_date") maxDepartureDate: String?
    ): Response<List<HermaasOrder>>

    @POST("products/prices")
    suspend fun productPrices(
        @Header("Authorization") authorization: String,
        @Body tickets: List<HermaasGetPrice>
    ): Response<List<HermaasProduct>>
}
