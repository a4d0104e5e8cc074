/*
 * Supplier whose invoke runs a deferred action against a DisruptionsFragment: reporting a list
 * scroll, returning the view model factory, or showing a LineAlertResultDialog.
 */
package traffic.disruptions

import functions.Supplier
import landador.io.AnalyticsAction
import landador.io.ElementType
import traffic.config.TrafficEvent
import alertdialog.LineAlertResultDialog
import traffic.disruptions.DisruptionsFragment
import traffic.config.ScreenKey

// kind selects which deferred action this instance runs
class MapFragmentAction(
    val fragment: DisruptionsFragment,
    val kind: Int,
) : Supplier {

    override fun invoke(): Any = when (kind) {

        0 -> {
            fragment.routeCallback?.onResult(
                ScreenKey.LINE_NETWORK_DISRUPTIONS,
                AnalyticsAction.SCROLL,
                TrafficEvent.DISRUPTIONS_LIST,
                ElementType.LIST
            )
            // Unit keeps this branch's value non-null even when routeCallback is null.
            Unit
        }

        1 -> fragment.viewModelFactory

        // Only kind 2 passes true. Kind 3 and any other unlisted kind pass false.
        2 -> LineAlertResultDialog(fragment.requireContext(), true).show()

        else -> LineAlertResultDialog(fragment.requireContext(), false).show()
    }
}
