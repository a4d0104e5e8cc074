/*
 * Handles two callbacks from the alerts list of MyAlertsFragment, and kind picks which one runs.
 * With kind 0 it takes one tapped SubscribedLineModel, reports the tap and opens EditAlertFragment
 * for that line. With any other kind it takes a whole list of subscriptions and redraws it for the
 * tab that is selected.
 */
package app.subscriptions

import landador.io.AnalyticsAction
import landador.io.ElementType
import traffic.config.TrafficEvent
import traffic.config.ScreenKey
import app.filter.model.SubscribedLineModel
import app.subscriptions.EditAlertFragment
import views.ViewUtils

internal class AlertSubscriptionsClickHandler(
    val owner: MyAlertsFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val selectedLineModel = value as SubscribedLineModel
                owner.apply {
                    // With a null routeCallback nothing is reported, but the edit screen still
                    // opens.
                    routeCallback?.onResult(
                        ScreenKey.SUBSCRIPTIONS_LIST,
                        AnalyticsAction.TAP,
                        TrafficEvent.SUBSCRIPTION,
                        ElementType.ITEM,
                    )
                    val fragmentManager = parentFragmentManager
                    val containerId = ViewUtils.containerId(requireView())
                    val subscriptionId = selectedLineModel.subscriptionId
                    val dbId = selectedLineModel.databaseId
                    // The edit screen replaces whatever fills the container holding this
                    // fragment's view, and addToBackStack lets Back return to the list.
                    fragmentManager.beginTransaction().replace(containerId, EditAlertFragment.newInstance(
                            selectedLineModel.line,
                            subscriptionId,
                            dbId,
                        )).addToBackStack(null).commit()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val newAlertSubscriptions = value as List<SubscribedLineModel>
                owner.apply {
                    val tabType = binding.tabLayoutTrafficMyAlertsModeFilter.selectedTabPosition
                    showAlerts(tabType, newAlertSubscriptions)
                }
            }
        }
    }
}
