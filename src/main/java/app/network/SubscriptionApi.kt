/*
 * Declares Retrofit suspend endpoints to fetch, create, update and delete subscribers, and to
 * delete single subscriptions, with paths relative to the base URL. Every call returns a Response,
 * so HTTP error statuses come back as unsuccessful responses rather than exceptions, and callers
 * check isSuccessful before reading the body.
 */
package app.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface SubscriptionApi {


    @GET("subscribers/{subscriberId}")
    suspend fun getSubscriber(@Path("subscriberId") subscriberId: String): Response<SubscriberResponseEntity?>


    @POST("subscribers")
    suspend fun createSubscriber(
        @Body subscribeEntity: SubscribeEntity
    ): Response<AddLineAlertSubscriptionResponseEntity>


    @PATCH("subscribers/{subscriberId}")
    suspend fun updateSubscriber(
        @Path("subscriberId") subscriberId: String,
        @Body subscribeEntity: SubscribeEntity
    ): Response<AddLineAlertSubscriptionResponseEntity>

    /**
     * Sends the same PATCH to subscribers/{subscriberId} as updateSubscriber, with an identical
     * signature.
     */
    @PATCH("subscribers/{subscriberId}")
    suspend fun replaceSubscriber(
        @Path("subscriberId") subscriberId: String,
        @Body subscribeEntity: SubscribeEntity
    ): Response<AddLineAlertSubscriptionResponseEntity>



    /**
     * Response<Unit> ignores any response body, so only the status code reports the outcome.
     */
    @DELETE("subscribers/{subscriberId}")
    suspend fun deleteSubscriber(
        @Path("subscriberId") subscriberId: String
    ): Response<Unit>

    @DELETE("subscriptions/{subscriptionId}")
    suspend fun deleteSubscription(
        @Path("subscriptionId") subscriptionId: String
    ): Response<Unit>
}
