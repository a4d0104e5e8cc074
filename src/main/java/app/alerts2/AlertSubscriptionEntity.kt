/*
 * Holds one stored alert subscription row: the line with its network and mode details, plus the
 * subscription id and coverage. The uid may be null.
 */
package app.alerts2

data class AlertSubscriptionEntity (
    val uid: Long?,
    val lineId: String,
    val code: String,
    val color: String,
    val textColor: String,
    val name: String,
    val commercialModeId: String,
    val commercialModeName: String,
    val physicalModeId: String,
    val networkId: String,
    val networkName: String,
    val subscriptionId: String,
    val coverage: String,
)
