package app.subscriptions;

import android.view.View;


import landador.io.AnalyticsAction;
import landador.io.ElementType;

import traffic.config.ListAction;
import traffic.config.RouteCallback;
import traffic.config.ScreenKey;

import app.navigation.FragmentManagerHelper;

import app.journey.mapper.JourneyMapper;

import views.ViewUtils;

import app.core.BookmarkedStop;

/**
 * Kind 0 is the back button and any other kind is the add button.
 */
public final class SubscriptionsClickListener implements View.OnClickListener {

    public final int kind;
    public final MyAlertsFragment host;

    public SubscriptionsClickListener(MyAlertsFragment myAlertsFragment, int i) {
        this.kind = i;
        this.host = myAlertsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MyAlertsFragment myAlertsFragment = this.host;
        switch (i) {
            case 0:
                // The analytics event is sent only when routeCallback is set; navigation happens
                // either way.
                RouteCallback routeCallback = myAlertsFragment.routeCallback;
                if (routeCallback != null) {
                    routeCallback.onResult(ScreenKey.SUBSCRIPTIONS_LIST, AnalyticsAction.TAP, ListAction.BACK, ElementType.BUTTON);
                }
                myAlertsFragment.navigateBack();
                return;
            default:
                RouteCallback routeCallback2 = myAlertsFragment.routeCallback;
                if (routeCallback2 != null) {
                    routeCallback2.onResult(ScreenKey.SUBSCRIPTIONS_LIST, AnalyticsAction.TAP, ListAction.ADD, ElementType.BUTTON);
                }
                FragmentManagerHelper fragmentManagerHelper = myAlertsFragment.getFragmentManagerHelper();
                // The new fragment goes into the container view that holds this fragment.
                int j0 = ViewUtils.containerId(myAlertsFragment.containerView);
                AutoCompletionFragment autoCompletionFragment = new AutoCompletionFragment();
                Boolean bool = Boolean.TRUE;
                // The search fragment receives isFromMyAlerts set to true.
                autoCompletionFragment.applyArguments(JourneyMapper.bundleOf(new BookmarkedStop("traffic:arg:isFromMyAlerts", bool)));
                fragmentManagerHelper.beginTransaction().replace(j0, autoCompletionFragment).addToBackStack(null).commit();
                return;
        }
    }
}
