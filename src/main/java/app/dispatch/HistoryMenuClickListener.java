/*
 * Handles taps in an AutoCompletionModalFragment. Kind 0 only closes the modal. Any other kind
 * reports a history-menu button tap on the search screen, then runs the fragment's dismiss
 * callback and then closes the modal, in that order.
 */
package app.dispatch;

import android.view.View;

import landador.io.AnalyticsAction;
import landador.io.ElementType;

import schedule.model.ScheduleListener;
import schedule.model.ScheduleType;
import schedule.model.AnalyticsCategory;

public final class HistoryMenuClickListener implements View.OnClickListener {
    /**
     * Only 0 is told apart; every other value takes the history-menu branch.
     */
    public final int kind;
    public final AutoCompletionModalFragment owner;

    public HistoryMenuClickListener(AutoCompletionModalFragment autoCompletionModalFragment, int i) {
        this.kind = i;
        this.owner = autoCompletionModalFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AutoCompletionModalFragment autoCompletionModalFragment = this.owner;
                autoCompletionModalFragment.closeModal();
                return;
            default:
                AutoCompletionModalFragment autoCompletionModalFragment2 = this.owner;
                ScheduleListener scheduleListener = autoCompletionModalFragment2.getScheduleListener();
                // Without a listener the analytics event is skipped, but dismissal and closing
                // still happen.
                if (scheduleListener != null) {
                    scheduleListener.update(ScheduleType.SEARCH, AnalyticsAction.TAP, AnalyticsCategory.HISTORY_MENU, ElementType.BUTTON);
                }
                autoCompletionModalFragment2.getDismissCallback().invoke();
                autoCompletionModalFragment2.closeModal();
                return;
        }
    }
}
