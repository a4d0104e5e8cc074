/*
 * One click handler is reused for the bottom sheet's buttons, with type choosing the action. Types
 * 0 and 5 and the default open a journey in GO_TO, JOURNEYS and GO_FROM modes. Types 1 to 3 call
 * the edit, select and cancel callbacks, and types 4 and 6 only close the sheet.
 */
package app.favorites2;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int type;
    public final BookmarkModalBottomSheetFragment fragment;

    /**
     * The callbacks are read from the fragment when the click happens, not when the listener is
     * constructed.
     */
    public SheetClickListener(BookmarkModalBottomSheetFragment bookmarkModalBottomSheetFragment, int i) {
        this.type = i;
        this.fragment = bookmarkModalBottomSheetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Every case dismisses the sheet last, so each callback runs while the fragment is
                // still in place.
                this.fragment.onOpenJourneyCallback.invoke(JourneysMode.GO_TO);
                this.fragment.dismiss();
                return;
            case 1:
                this.fragment.onEditCallback.invoke();
                this.fragment.dismiss();
                return;
            case 2:
                this.fragment.onSelectCallback.invoke();
                this.fragment.dismiss();
                return;
            case 3:
                this.fragment.onCancelCallback.invoke();
                this.fragment.dismiss();
                return;
            case 4:
                // Cases 4 and 6 only dismiss the sheet and invoke no callback.
                this.fragment.dismiss();
                return;
            case 5:
                this.fragment.onOpenJourneyCallback.invoke(JourneysMode.JOURNEYS);
                this.fragment.dismiss();
                return;
            case 6:
                this.fragment.dismiss();
                return;
            // Every type outside 0 to 6, for example 7 or -1, ends here and opens a journey in
            // GO_FROM mode.
            default:
                this.fragment.onOpenJourneyCallback.invoke(JourneysMode.GO_FROM);
                this.fragment.dismiss();
                return;
        }
    }
}
