/*
 * Request body sent when creating or updating a subscriber: coverage plus subscriptions.
 */
package app.network

import kotlinx.serialization.Serializable

@Serializable
data class SubscribeEntity(
    val coverage: String,
    val subscriptions: List<SubscriptionEntity>
)
