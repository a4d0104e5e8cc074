/*
 * Ties a subscription's stored row id to its subscription and line.
 */
package app.filter.model

data class AlertSubscriptionModel(
    val databaseId: Long,
    val subscriptionId: String,
    val lineId: String)
