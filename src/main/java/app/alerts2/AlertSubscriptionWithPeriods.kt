/*
 * Pairs a stored alert subscription with its period rows for domain mapping.
 */
package app.alerts2

data class AlertSubscriptionWithPeriods (
    val alertSubscription: AlertSubscriptionEntity,
    val periods: List<PeriodAlertSubscriptionEntity>
)
