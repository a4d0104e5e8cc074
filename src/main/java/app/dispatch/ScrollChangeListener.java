package app.dispatch;

import android.view.View;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import bookmark.config.AnalyticsPage;
import bookmark.AppDepsHolder;
import bookmark.BookmarkSource;

import com.valratix.mobi.presentation.ui.main.QualanixMainActivity;

import schedule.model.ScheduleType;
import schedule.model.SearchSource;
import schedule.model.SessionHolder;
import schedule.UiSource;

/**
 * Reports a scroll analytics event for the list chosen by position. The scroll offsets are
 * ignored, and the event fires on every scroll-change callback, so one gesture can send many
 * events.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final int position;

    public ScrollChangeListener(int i) {
        this.position = i;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        switch (this.position) {
            case 0:
                // With no activity in the session, the scroll is silently not reported.
                QualanixMainActivity qualanixMainActivity = SessionHolder.instance.session().activity;
                if (qualanixMainActivity != null) {
                    qualanixMainActivity.update(ScheduleType.SEARCH, AnalyticsAction.SCROLL, UiSource.RESULTS_LIST, ElementType.LIST);
                    return;
                }
                return;
            case 1:
                QualanixMainActivity qualanixMainActivity2 = SessionHolder.instance.session().activity;
                if (qualanixMainActivity2 != null) {
                    qualanixMainActivity2.update(ScheduleType.LINES, AnalyticsAction.SCROLL, SearchSource.FAVORITE_LIST, ElementType.LIST);
                    return;
                }
                return;
            case 2:
                QualanixMainActivity qualanixMainActivity3 = SessionHolder.instance.session().activity;
                if (qualanixMainActivity3 != null) {
                    qualanixMainActivity3.update(ScheduleType.LINES, AnalyticsAction.SCROLL, SearchSource.LINES_LIST, ElementType.LIST);
                    return;
                }
                return;
            // Any position other than 0 to 2 reports through AppDepsHolder and
            // handleBookmarkAction rather than SessionHolder.
            default:
                QualanixMainActivity qualanixMainActivity4 = AppDepsHolder.instance.component().activity;
                if (qualanixMainActivity4 != null) {
                    qualanixMainActivity4.handleBookmarkAction(AnalyticsPage.FAVORITES, AnalyticsAction.SCROLL, BookmarkSource.FAVORITES_LIST, ElementType.LIST);
                    return;
                }
                return;
        }
    }
}
