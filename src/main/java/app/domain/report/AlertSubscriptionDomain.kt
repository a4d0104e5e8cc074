package app.domain.report

/**
 * Holds both a numeric database key and a separate string subscription id.
 */
data class AlertSubscriptionDomain (
    val databaseId: Long,
    val subscriptionId: String,
    val line: LineDomain,
    val periods: List<PeriodDomain>
)
