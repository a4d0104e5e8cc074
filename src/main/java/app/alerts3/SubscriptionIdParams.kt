/*
 * Identifies one subscription by its local database id and its server id.
 */
package app.alerts3

internal data class SubscriptionIdParams(val databaseId: Long, val subscriptionId: String) {
  override fun toString() = "Params(databaseId=$databaseId, subscriptionId=$subscriptionId)"
}
