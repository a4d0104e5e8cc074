/*
 * Handles three taps on AllDisruptionsFragment, chosen by branch. Branch 0 opens MyAlertsFragment
 * on the back stack; when alert subscription is configured, it first leaves that fragment a
 * back-click action that reloads subscriptions. Branch 1 clears the stack. Other branches flip
 * allDisruptionsToggle, rebuild the tabs, reload subscriptions and animate the change. Each path
 * reports one tap event when a routeCallback is set.
 */
package traffic

import android.view.View
import androidx.core.os.bundleOf
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import traffic.config.ScreenKey
import traffic.config.TrafficEvent
import landador.io.AnalyticsAction
import landador.io.ElementType
import views.ViewUtils
import app.subscriptions.MyAlertsFragment

class TrafficClickListener(
    val owner: AllDisruptionsFragment,
    val branch: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (branch) {
            0 -> {
                val fragmentManager = owner.parentFragmentManager

                if (owner.config.features.alertSubscription != null) {
                    // The result is set before the transaction runs; FragmentManager keeps a
                    // result that has no listener until one registers under that key.
                    fragmentManager.setFragmentResult(
                        "traffic:tag:MyAlertsFragment",
                        bundleOf(Pair("app:bundle:onBackClick", FragmentLambda(owner, 1))),
                    )
                }

                // The new fragment replaces this fragment's container, and addToBackStack lets
                // back return here.
                fragmentManager.beginTransaction().replace(ViewUtils.containerId(owner.requireView()), MyAlertsFragment()).addToBackStack(null).commit()

                owner.routeCallback?.onResult(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    TrafficEvent.CONFIGURE_ALERTS,
                    ElementType.BUTTON,
                )
            }
            1 -> {
                owner.routeCallback?.onResult(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    TrafficEvent.BACK,
                    ElementType.BUTTON,
                )

                owner.clearStack()
            }
            else -> {
                owner.allDisruptionsToggle.toggle()
                owner.setupTabs(owner.fragmentBinding().tabLayout)

                owner.getViewModel().fetchSubscriptions()
                // Tab scroll is reset so the rebuilt tabs start at the left edge.
                owner.fragmentBinding().tabLayout.setScrollX(0)

                val rootView = owner.fragmentBinding().rootView
                val transitionSet = TransitionSet()
                transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                transitionSet.addTransition(Fade(Fade.OUT))
                transitionSet.addTransition(ChangeBounds())
                transitionSet.addTransition(Fade(Fade.IN))
                // The set passes 200 ms to each child, so the sequential fade-out, bounds change
                // and fade-in take 600 ms in total.
                transitionSet.setDuration(200)
                TransitionManager.beginDelayedTransition(rootView, transitionSet)

                owner.routeCallback?.onResult(
                    ScreenKey.ALL_DISRUPTIONS,
                    AnalyticsAction.TAP,
                    TrafficEvent.MY_TRAFFIC_INFO,
                    ElementType.BUTTON,
                )
            }
        }
    }
}
