/*
 * Handles the two buttons of NetworkFiltersFragment: branch 0 is close and any other branch is
 * apply. Each logs a tap event, posts results on the parent fragment manager and only then pops
 * the back stack. Apply sends the chosen network under the apply key only when it differs from the
 * initial one. Both paths always send the empty close result.
 */
package traffic

import android.view.View
import androidx.core.os.bundleOf
import traffic.config.ScreenKey
import traffic.config.FilterAction
import traffic.config.TrafficSdk
import landador.io.AnalyticsAction
import landador.io.ElementType

class FilterClickListener(
    val owner: NetworkFiltersFragment,
    val branch: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val sdk = TrafficSdk.getInstance()
        when (branch) {
            0 -> {
                sdk.analyticsListener?.onResult(
                    ScreenKey.FILTERS,
                    AnalyticsAction.TAP,
                    FilterAction.CLOSE,
                    ElementType.BUTTON,
                )
                owner.parentFragmentManager.setFragmentResult("traffic:bundle:onCloseClick", bundleOf())
                owner.parentFragmentManager.popBackStack()
            }
            else -> {
                sdk.analyticsListener?.onResult(
                    ScreenKey.FILTERS,
                    AnalyticsAction.TAP,
                    FilterAction.APPLY,
                    ElementType.BUTTON,
                )

                val viewModel = owner.getFiltersViewModel()
                val selectedNetwork = viewModel.selectedNetwork
                val initialNetwork = viewModel.initialNetwork

                // The comparison uses equals, so reselecting the starting network sends no apply
                // result and listeners see only the close.
                if (selectedNetwork != initialNetwork) {
                    owner.parentFragmentManager.setFragmentResult(
                        "traffic:bundle:onApplyClick",
                        bundleOf(Pair("traffic:args:selectedNetwork", selectedNetwork)),
                    )
                }

                owner.parentFragmentManager.setFragmentResult("traffic:bundle:onCloseClick", bundleOf())
                owner.parentFragmentManager.popBackStack()
            }
        }
    }
}
