/*
 * Turns disruption results into the rows of the traffic list. Each element, cast to
 * DisruptionDomain, becomes a DisruptionModel with an UPCOMING or ONGOING status, an HTML-parsed
 * title and message, its periods and its network.
 */
package app.helpers

import android.text.SpannableString
import androidx.core.text.HtmlCompat
import app.alerts.AlertStatus
import app.domain.report.DisruptionDomain
import app.filter.model.DisruptionModel
import app.filter.model.NetworkModel
import app.filter.model.PeriodModel

/** The traffic screens' list helpers. */
object CollectionUtils {
        /**
         * Any status other than "future", null included, maps to ONGOING. The list is presized to
         * the input count and keeps the input order.
         */
        @JvmStatic
        fun toArrayList(alerts: List<*>): ArrayList<DisruptionModel> {
            val items = ArrayList<DisruptionModel>(alerts.size)

            // Any element that is not a DisruptionDomain throws ClassCastException and ends the
            // whole conversion.
            alerts.forEach { alert ->
                alert as DisruptionDomain
                // Only the exact lowercase text "future" counts as upcoming, so "Future" becomes
                // ONGOING.
                val status = if (alert.status == "future") AlertStatus.UPCOMING else AlertStatus.ONGOING
                val title = HtmlCompat.fromHtml(alert.title, 63)
                val message = HtmlCompat.fromHtml(alert.message, 1)
                // The parsed texts are trimmed at the end, which drops trailing whitespace left by
                // the HTML. A missing network stays null, and a present one gets an empty line
                // list.
                items.add(
                    DisruptionModel(
                        viewId = 1,
                        level = alert.level,
                        status = status,
                        title = SpannableString(title.trimEnd()),
                        message = SpannableString(message.trimEnd()),
                        periods = alert.periods.mapTo(ArrayList()) { period ->
                            PeriodModel(
                                begin = period.begin,
                                end = period.end
                            )
                        },
                        network = alert.network?.let { network ->
                            NetworkModel(network.id, network.name, emptyList())
                        }
                    )
                )
            }
            return items
        }
}
