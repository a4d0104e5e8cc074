/*
 * Several zero-argument actions for AllDisruptionsFragment share one Supplier, picked by the
 * branch given at construction. Branches 0 and 1 report scroll analytics for the subscribed-lines
 * list and the all-lines pager. Branch 2 slides the info banner out, branch 3 returns the
 * fragment's view-model factory, and any other branch schedules branch 2.
 */
package traffic

import com.valratix.mobi.R
import traffic.config.ScreenKey
import traffic.config.TrafficEvent
import landador.io.AnalyticsAction
import landador.io.ElementType
import app.common.LocationDefaults
import views.ViewUtils
import functions.Supplier

class DisruptionsLambda(
    val owner: AllDisruptionsFragment,
    val branch: Int,
) : Supplier {
    override fun invoke(): Any =
        when (branch) {
            0 -> {
                owner.routeCallback?.onResult(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.SCROLL,
                    TrafficEvent.SUBSCRIBED_LINES,
                    ElementType.LIST,
                )
                // Side-effect branches return Unit because invoke must yield a value; with no
                // routeCallback, nothing is reported.
                Unit
            }
            1 -> {
                owner.routeCallback?.onResult(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.SCROLL,
                    TrafficEvent.ALL_LINE_DISRUPTIONS,
                    ElementType.PAGER,
                )
                Unit
            }
            2 -> {
                owner.binding?.let {
                    ViewUtils.animateOut(it.infoBanner, R.anim.landador_slide_out_top_short)
                }
                Unit
            }
            3 -> owner.viewModelFactory
            else -> {
                // Hides the banner after a delay
                LocationDefaults.runDelayed(3000, DisruptionsLambda(owner, 2))
                Unit
            }
        }
}
