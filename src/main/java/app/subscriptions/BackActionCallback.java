/*
 * No-argument callback for EditAlertFragment whose kind picks one of three back actions: a plain
 * return, a return after logging a select-another-line tap, or a multi-screen return after logging
 * a back-to-disruptions tap. Every path returns Unit.INSTANCE.
 */
package app.subscriptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import traffic.config.RouteCallback;
import traffic.config.ElementName;
import traffic.config.ScreenKey;

public final class BackActionCallback implements Function0<Object> {

    public final int kind;

    public final EditAlertFragment owner;

    public BackActionCallback(EditAlertFragment editAlertFragment, int kind) {
        this.kind = kind;
        this.owner = editAlertFragment;
    }

    @Override
    public final Object invoke() {
        EditAlertFragment editAlertFragment = this.owner;
        // Only kinds 0 and 1 are matched exactly; any other value, not just 2, takes the
        // multi-screen branch.
        switch (this.kind) {
            case 0:
                editAlertFragment.navigateBack();
                break;
            case 1:
                RouteCallback routeCallback = editAlertFragment.getRouteCallback();
                // A missing route callback only skips the analytics event, and navigation still
                // happens.
                if (routeCallback != null) {
                    routeCallback.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.TAP, ElementName.SELECT_ANOTHER_LINE, ElementType.BUTTON);
                }
                editAlertFragment.navigateBack();
                break;
            default:
                RouteCallback routeCallback2 = editAlertFragment.getRouteCallback();
                if (routeCallback2 != null) {
                    routeCallback2.onResult(ScreenKey.SUBSCRIPTION_SCHEDULE, AnalyticsAction.TAP, ElementName.BACK_TO_DISRUPTIONS, ElementType.BUTTON);
                }
                // Goes back two screens, or three when isFromScheduleMyAlerts is set. The loop
                // always runs at least once and stops when backCalls reaches backCount, so backCount = 3 makes three
                // calls.
                int backCount = 2;
                // The flag is read when the callback runs, not when it is built, so its current
                // value decides how many screens are popped.
                if (editAlertFragment.isFromScheduleMyAlerts) {
                    backCount = 3;
                }
                int backCalls = 1;
                while (true) {
                    editAlertFragment.navigateBack();
                    if (backCalls == backCount) {
                        break;
                    } else {
                        backCalls++;
                    }
                }
        }
        return Unit.INSTANCE;
    }
}
