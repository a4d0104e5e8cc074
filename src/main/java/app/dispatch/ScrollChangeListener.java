/*
 * Reports a scroll analytics event each time the attached view scrolls, and the position fixed at
 * construction chooses which list is named. Positions 0 to 2 report through the schedule SDK's
 * listener, naming search results, favorite lines or all lines. Any other position reports the
 * favorites list through the bookmark SDK.
 */
package app.dispatch;

import android.view.View;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import bookmark.config.AnalyticsPage;
import bookmark.config.BookmarkActionHandler;
import bookmarks.BookmarkSdk;

import schedule.ScheduleSdk;
import schedule.model.ScheduleListener;
import schedule.model.ScheduleType;
import schedule.model.AnalyticsCategory;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    /**
     * Negative values and values above 2 all take the bookmark branch.
     */
    public final int position;

    public ScrollChangeListener(int i) {
        this.position = i;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        switch (this.position) {
            case 0:
                // The listener is looked up from the SDK singleton on every call, so one set or
                // cleared later takes effect without re-registering; when none is set the scroll
                // is ignored.
                ScheduleListener qualanixMainActivity = ScheduleSdk.getInstance().getAnalyticsListener();
                if (qualanixMainActivity != null) {
                    qualanixMainActivity.update(ScheduleType.SEARCH, AnalyticsAction.SCROLL, AnalyticsCategory.RESULTS_LIST, ElementType.LIST);
                    return;
                }
                return;
            case 1:
                ScheduleListener qualanixMainActivity2 = ScheduleSdk.getInstance().getAnalyticsListener();
                if (qualanixMainActivity2 != null) {
                    qualanixMainActivity2.update(ScheduleType.LINES, AnalyticsAction.SCROLL, AnalyticsCategory.FAVORITE_LIST, ElementType.LIST);
                    return;
                }
                return;
            case 2:
                ScheduleListener qualanixMainActivity3 = ScheduleSdk.getInstance().getAnalyticsListener();
                if (qualanixMainActivity3 != null) {
                    qualanixMainActivity3.update(ScheduleType.LINES, AnalyticsAction.SCROLL, AnalyticsCategory.LINES_LIST, ElementType.LIST);
                    return;
                }
                return;
            default:
                BookmarkActionHandler qualanixMainActivity4 = BookmarkSdk.getInstance().getAnalyticsListener();
                if (qualanixMainActivity4 != null) {
                    qualanixMainActivity4.handleBookmarkAction(AnalyticsPage.FAVORITES, AnalyticsAction.SCROLL, bookmark.config.AnalyticsAction.FAVORITES_LIST, ElementType.LIST);
                    return;
                }
                return;
        }
    }
}
