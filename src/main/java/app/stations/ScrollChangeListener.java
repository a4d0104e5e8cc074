/*
 * Reports a list scroll to analytics for one of three fragments, picked by kind. Each branch casts
 * the target, fetches that screen's listener or handler, and passes a fixed screen, the SCROLL
 * action, a fixed element and the LIST type. The view and scroll offsets are never read, and when
 * the listener is null the event is dropped with no error.
 */
package app.stations;

import android.view.View;

import aroundme.config.AnalyticsElement;
import aroundme.config.ActionHandler;
import aroundme.config.AnalyticsScreen;

import androidx.fragment.app.Fragment;

import app.journey.config.JourneySelectionListener;
import app.journey.config.JourneyRouteState;
import app.journey.config.RoadmapItem;

import alertdialog.RoadmapFragment;


import landador.io.ElementType;

import schedule.model.ScheduleListener;
import schedule.model.ScheduleType;
import schedule.model.StationsElement;

import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    // Selects which screen reports the scroll event.
    public final int kind;
    public final Fragment target;

    public ScrollChangeListener(Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (kind) {
            case 0: {
                // The cast checks the target type, but the listener comes from the ScheduleSdk
                // singleton, not from the fragment.
                StationsFragment stationsFragment = (StationsFragment) target;
                ScheduleListener listener = schedule.ScheduleSdk.getInstance().getAnalyticsListener();
                if (listener != null) {
                    listener.update(ScheduleType.STATIONS, landador.io.AnalyticsAction.SCROLL, StationsElement.STATIONS_LIST, ElementType.LIST);
                    return;
                }
                return;
            }
            case 2: {
                RoadmapFragment roadmapFragment = (RoadmapFragment) target;
                JourneySelectionListener selectionListener = roadmapFragment.getJourneySelectionListener();
                if (selectionListener != null) {
                    selectionListener.onSelected(JourneyRouteState.ROADMAP, landador.io.AnalyticsAction.SCROLL, RoadmapItem.BOTTOM_SHEET, ElementType.LIST);
                    return;
                }
                return;
            }
            // Kind 1 and every value other than 0 and 2 land here, so the target must be a
            // MapFragment or the cast throws.
            default: {
                MapFragment mapFragment = (MapFragment) target;
                ActionHandler actionHandler = mapFragment.getActionHandler();
                if (actionHandler != null) {
                    actionHandler.handle(AnalyticsScreen.MAP, landador.io.AnalyticsAction.SCROLL, AnalyticsElement.FAVORITE_TABS, ElementType.LIST);
                    return;
                }
                return;
            }
        }
    }
}
