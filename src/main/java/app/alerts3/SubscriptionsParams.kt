/*
 * Lists each line to subscribe to, paired with the alert periods that shape its time ranges.
 */
package app.alerts3

import app.domain.report.LineDomain
import app.domain.report.PeriodAlertDomain

internal data class SubscriptionsParams(val requestedSubscriptions: List<Pair<LineDomain, List<PeriodAlertDomain>>>) {
  override fun toString() = "Params(requestedSubscriptions=$requestedSubscriptions)"
}
