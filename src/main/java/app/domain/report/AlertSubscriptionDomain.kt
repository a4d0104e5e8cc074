/*
 * Links a subscription, by database id and string id, to one line and its alert periods.
 */
package app.domain.report

data class AlertSubscriptionDomain (
    val databaseId: Long,
    val subscriptionId: String,
    val periods: List<PeriodAlertDomain>,
    val line: LineDomain
)
