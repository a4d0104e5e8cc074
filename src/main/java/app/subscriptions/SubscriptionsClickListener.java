/*
 * Click handler for MyAlertsFragment: kind 0 logs a back tap on the subscriptions list and leaves
 * the screen, and any other kind logs an add tap and opens AutoCompletionFragment in the same
 * container.
 */
package app.subscriptions;

import android.view.View;


import landador.io.AnalyticsAction;
import landador.io.ElementType;

import traffic.config.ElementName;
import traffic.config.RouteCallback;
import traffic.config.ScreenKey;

import androidx.fragment.app.FragmentManager;

import androidx.core.os.BundleKt;

import views.ViewUtils;

import kotlin.Pair;

public final class SubscriptionsClickListener implements View.OnClickListener {

    public final int kind;
    public final MyAlertsFragment host;

    public SubscriptionsClickListener(MyAlertsFragment myAlertsFragment, int kind) {
        this.kind = kind;
        this.host = myAlertsFragment;
    }

    @Override
    public final void onClick(View view) {
        MyAlertsFragment myAlertsFragment = this.host;
        switch (this.kind) {
            case 0:
                RouteCallback routeCallback = myAlertsFragment.getRouteCallback();
                // Analytics is skipped when no route callback is set, but navigation runs either
                // way.
                if (routeCallback != null) {
                    routeCallback.onResult(ScreenKey.SUBSCRIPTIONS_LIST, AnalyticsAction.TAP, ElementName.BACK, ElementType.BUTTON);
                }
                myAlertsFragment.navigateBack();
                return;
            default:
                RouteCallback routeCallback2 = myAlertsFragment.getRouteCallback();
                if (routeCallback2 != null) {
                    routeCallback2.onResult(ScreenKey.SUBSCRIPTIONS_LIST, AnalyticsAction.TAP, ElementName.ADD, ElementType.BUTTON);
                }
                FragmentManager fragmentManager = myAlertsFragment.getParentFragmentManager();
                // This branch needs the fragment's view to exist, because requireView throws
                // IllegalStateException otherwise.
                int containerId = ViewUtils.containerId(myAlertsFragment.requireView());
                AutoCompletionFragment autoCompletionFragment = new AutoCompletionFragment();
                autoCompletionFragment.setArguments(BundleKt.bundleOf(new Pair<>("traffic:arg:isFromMyAlerts", Boolean.TRUE)));
                // replace swaps out whatever occupies the container, and addToBackStack(null) lets
                // back navigation return to this list; commit schedules the transaction rather
                // than running it at once.
                fragmentManager.beginTransaction().replace(containerId, autoCompletionFragment).addToBackStack(null).commit();
                return;
        }
    }
}
