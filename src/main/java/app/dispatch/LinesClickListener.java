/*
 * Routes clicks from views of a LinesFragment to fragment actions, with one listener instance per
 * view and its kind fixed at construction.
 */
package app.dispatch;

import android.view.View;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment;

import schedule.model.ScheduleListener;
import schedule.model.ScheduleType;
import schedule.model.AnalyticsCategory;

/**
 * Kind 0 logs a back tap and then calls onBackPressed(). Kind 1 and any other value both call
 * setSearchMode(true, true) (the search card and its text).
 */
public final class LinesClickListener implements View.OnClickListener {
    public final int kind;
    public final LinesFragment fragment;

    public LinesClickListener(LinesFragment linesFragment, int i) {
        this.kind = i;
        this.fragment = linesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LinesFragment linesFragment = this.fragment;
                ScheduleListener scheduleListener = linesFragment.getScheduleListener();
                // A missing listener skips only the analytics event; the back navigation still
                // runs, after the event is sent.
                if (scheduleListener != null) {
                    scheduleListener.update(ScheduleType.LINES, AnalyticsAction.TAP, AnalyticsCategory.BACK, ElementType.BUTTON);
                }
                linesFragment.onBackPressed();
                return;
            // Case 1 and the default branch do the same thing, so any kind other than 0 opens
            // search mode; a new action needs its own case here.
            case 1:
                LinesFragment linesFragment2 = this.fragment;
                linesFragment2.setSearchMode(true, true);
                return;
            default:
                LinesFragment linesFragment3 = this.fragment;
                linesFragment3.setSearchMode(true, true);
                return;
        }
    }
}
