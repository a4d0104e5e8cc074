/*
 * Body returned by getSubscriber, carrying only the subscriber's list of subscriptions.
 */
package app.network

import kotlinx.serialization.Serializable

@Serializable
data class SubscriberResponseEntity (
    val subscriptions: List<SubscriptionEntity>
)
