/*
 * Groups a subscription's database id and string id with its line and alert periods.
 */
package app.alerts3

import app.domain.report.LineDomain
import app.domain.report.PeriodAlertDomain

data class SubscriptionParams(
    val subscriptionDatabaseId: Long,
    val subscriptionId: String,
    val periods: List<PeriodAlertDomain>,
    val line: LineDomain,
) {
    /**
     * It combines the same four fields that equals compares, so equal instances get equal hashes.
     */
    override fun hashCode(): Int =
        ((subscriptionId.hashCode() * 31 + subscriptionDatabaseId.hashCode()) * 31 + line.hashCode()) * 31 +
            periods.hashCode()

    override fun toString(): String =
        "Params(subscriptionId=$subscriptionId, subscriptionDatabaseId=$subscriptionDatabaseId, line=$line, periods=$periods)"
}
